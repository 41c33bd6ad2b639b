#!/usr/bin/env bash
# The start: the server stand-in on a free port, then the app under Robolectric from its manifest
# (Maven profile "start", runner stubs/start), pointed at the server by -Dtiku.server. Screens are
# saved as PNGs under target/start/ and listed at the end. Extra arguments go to Maven (e.g. -o).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
cd "$root"
mkdir -p target
log=target/start-server.log
python3 stubs/server/server.py --port 0 > "$log" 2>&1 &
server=$!
trap 'kill "$server" 2>/dev/null || true' EXIT
port=
for _ in $(seq 100); do
  port=$(sed -n '1s/^listening on \([0-9][0-9]*\).*/\1/p' "$log")
  [ -n "$port" ] && break
  kill -0 "$server" 2>/dev/null || { cat "$log"; exit 1; }
  sleep 0.1
done
[ -n "$port" ] || { echo "server stand-in did not start"; cat "$log"; exit 1; }
echo "server stand-in on port $port"
rm -rf target/start
mvn -q -B -Pstart "$@" test -Dtiku.server="http://127.0.0.1:$port"
