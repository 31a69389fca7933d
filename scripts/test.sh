#!/usr/bin/env bash
# Builds the app and runs its tests against the Parse server stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
scripts/install.sh
stubs/server/run.sh mvn -B test "$@"
