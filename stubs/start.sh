#!/usr/bin/env bash
# Starts the app under Robolectric against the stand-in server (stubs/server.py), as a launcher would,
# and prints the URL and text of the page that the main screen shows.
# Usage: bash stubs/start.sh [SITE_FOLDER]   (default stubs/site)
#        bash stubs/start.sh --no-server     (the server stopped: the device is offline)
set -e
cd "$(dirname "$0")/.."
site=${1:-stubs/site}
if [ "$site" != "--no-server" ]; then
  python3 stubs/server.py "$site" 80 2> /tmp/selneria-server.log &
  server=$!
  trap 'kill $server' EXIT
  for i in $(seq 50); do
    (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
    sleep 0.1
  done
fi
mvn -q -B -Dstyle.color=never -Pstart test
