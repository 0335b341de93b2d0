#!/usr/bin/env bash
# Builds the jar and runs the tests, the database tests against a MariaDB server of their own:
# installs Debian's mariadb-server when it is missing (run as root), starts it on loopback with a
# fresh data directory, creates the database and its user, loads the schema, runs Maven with the
# JDBC settings in DB_URL, DB_USER and DB_PASSWORD, and stops the server when Maven ends.
set -euo pipefail
cd "$(dirname "$0")"

if ! command -v mariadbd >/dev/null; then
    apt-get update
    apt-get install -y mariadb-server
fi

port=${DB_PORT:-3307}
data=$(mktemp -d)
sql=(mariadb --no-defaults --socket="$data/sock" -u root)
mariadb-install-db --no-defaults --user=root --datadir="$data/db" >/dev/null
mariadbd --no-defaults --user=root --datadir="$data/db" --socket="$data/sock" --port="$port" \
    --bind-address=127.0.0.1 --skip-name-resolve --log-error="$data/error.log" &
trap 'mariadb-admin --no-defaults --socket="$data/sock" -u root shutdown || kill $!; rm -rf "$data"' EXIT
for i in $(seq 30); do
    mariadb-admin --no-defaults --socket="$data/sock" -u root ping >/dev/null 2>&1 && break
    sleep 1
done

"${sql[@]}" -e "CREATE DATABASE inventory;
    CREATE USER 'inventory'@'127.0.0.1' IDENTIFIED BY 'inventory';
    GRANT ALL ON inventory.* TO 'inventory'@'127.0.0.1';"
"${sql[@]}" inventory < src/main/resources/location-schema.sql

DB_URL="jdbc:mariadb://127.0.0.1:$port/inventory" DB_USER=inventory DB_PASSWORD=inventory mvn -B package
