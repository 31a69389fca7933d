#!/usr/bin/env bash
# Installs what a new machine lacks for the build and the Parse server stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
need=""
command -v aapt >/dev/null || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
[ -x /usr/lib/postgresql/15/bin/initdb ] || need="$need postgresql"
command -v npm >/dev/null || need="$need nodejs npm"
command -v mvn >/dev/null || need="$need maven"
command -v unzip >/dev/null || need="$need unzip"
command -v curl >/dev/null || need="$need curl"
if [ -n "$need" ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq $need
fi
[ -d stubs/server/node_modules ] || (cd stubs/server && npm ci --no-audit --no-fund)
