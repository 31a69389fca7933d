#!/usr/bin/env bash
# Starts the app under Robolectric against the Parse server stand-in and prints the screen.
set -euo pipefail
cd "$(dirname "$0")/.."
scripts/install.sh
stubs/server/run.sh mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
