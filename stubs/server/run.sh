#!/usr/bin/env bash
# Stand-in for the app's hosted Parse backend. Usage: stubs/server/run.sh CMD [ARGS...]
# Starts PostgreSQL 15 (cluster in stubs/server/.pgdata, made on first use) and parse-server on
# http://localhost:1337/parse, loads seed.json into a new database, runs CMD, stops both and
# exits with CMD's exit code. RESET_DB=1 starts from a freshly seeded database.
set -u

DIR=$(cd "$(dirname "$0")" && pwd)
PGBIN=/usr/lib/postgresql/15/bin
PGDATA=$DIR/.pgdata
export PG_PORT=${PG_PORT:-5433}
HEALTH=http://localhost:1337/parse/health
SEEDED=$PGDATA/solretor-seeded
NODE_PID=
CMD_PID=

if [ $# -eq 0 ]; then
	echo "usage: $0 CMD [ARGS...]" >&2
	exit 2
fi

# PostgreSQL refuses to run as root: as root, run its tools as the postgres user.
as_pg() {
	if [ "$(id -u)" -eq 0 ]; then
		runuser -u postgres -- "$@"
	else
		"$@"
	fi
}

stop() {
	if [ -n "$NODE_PID" ] && kill -0 "$NODE_PID" 2>/dev/null; then
		kill "$NODE_PID" 2>/dev/null
		for _ in $(seq 50); do kill -0 "$NODE_PID" 2>/dev/null || break; sleep 0.2; done
		kill -9 "$NODE_PID" 2>/dev/null
		wait "$NODE_PID" 2>/dev/null
	fi
	NODE_PID=
	if [ -f "$PGDATA/postmaster.pid" ]; then
		as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -m fast -w stop >/dev/null
	fi
}

fail() {
	echo "run.sh: $*" >&2
	exit 1
}

# On INT/TERM the command is sent TERM (a background command ignores INT), then the EXIT trap
# stops both servers.
on_signal() {
	[ -n "$CMD_PID" ] && kill -TERM "$CMD_PID" 2>/dev/null
	exit "$1"
}
trap stop EXIT
trap 'on_signal 130' INT
trap 'on_signal 143' TERM

if [ ! -d "$DIR/node_modules/parse-server" ]; then
	(cd "$DIR" && npm ci --no-audit --no-fund) || fail "npm ci failed"
fi

if curl -s -o /dev/null "$HEALTH"; then
	fail "port 1337 is already in use; stop the other server first"
fi

if [ "$(id -u)" -eq 0 ] && ! runuser -u postgres -- test -x "$DIR"; then
	fail "the postgres user cannot reach $DIR (a parent directory is closed to it)"
fi
if [ ! -s "$PGDATA/PG_VERSION" ]; then
	mkdir -p "$PGDATA" && chmod 700 "$PGDATA" || fail "cannot create $PGDATA"
	[ "$(id -u)" -eq 0 ] && chown postgres:postgres "$PGDATA"
	out=$(as_pg "$PGBIN/initdb" -D "$PGDATA" -U postgres --auth=trust -E UTF8 --no-locale 2>&1) \
		|| { echo "$out" >&2; fail "initdb failed"; }
fi

# A cluster left running by an interrupted run is stopped first.
if as_pg "$PGBIN/pg_ctl" -D "$PGDATA" status >/dev/null 2>&1; then
	as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -m fast -w stop >/dev/null
fi
# TCP on localhost only, no unix socket (the checkout's path may be too long for one).
as_pg "$PGBIN/pg_ctl" -D "$PGDATA" -l "$PGDATA/postgresql.log" -w -t 60 \
	-o "-p $PG_PORT -c listen_addresses=localhost -k ''" start >/dev/null \
	|| { tail -n 20 "$PGDATA/postgresql.log" >&2; fail "PostgreSQL did not start"; }

# A database without the seeded mark (new, or an earlier seeding broke off) is made afresh;
# RESET_DB=1 asks for that on every run.
[ "${RESET_DB:-}" = 1 ] && rm -f "$SEEDED"
if [ ! -f "$SEEDED" ]; then
	as_pg "$PGBIN/psql" -h localhost -p "$PG_PORT" -U postgres -d postgres -q \
		-c "SET client_min_messages = warning" -c "DROP DATABASE IF EXISTS solretor" -c "CREATE DATABASE solretor" || fail "cannot create the database"
fi

(cd "$DIR" && exec node index.js) >"$PGDATA/parse-server.log" 2>&1 &
NODE_PID=$!
for _ in $(seq 120); do
	curl -s -f -o /dev/null "$HEALTH" && break
	kill -0 "$NODE_PID" 2>/dev/null || { tail -n 30 "$PGDATA/parse-server.log" >&2; NODE_PID=; fail "parse-server exited"; }
	sleep 0.5
done
curl -s -f -o /dev/null "$HEALTH" || { tail -n 30 "$PGDATA/parse-server.log" >&2; fail "parse-server did not answer $HEALTH"; }

if [ ! -f "$SEEDED" ]; then
	(cd "$DIR" && node load-seed.js) || fail "loading the seed failed"
	touch "$SEEDED"
fi

# In the background (stdin kept) so that a signal to this script is handled at once.
"$@" <&0 &
CMD_PID=$!
wait "$CMD_PID"
rc=$?
CMD_PID=
stop
exit $rc
