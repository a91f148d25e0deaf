#!/usr/bin/env bash
# Installs (from Debian's packages, where missing) and starts the servers the service needs:
# MariaDB with the databases markets and markets_test, and Redis; with the argument "activemq"
# ActiveMQ too (the tests use an in-memory broker instead). Run as root.
set -e
missing=""
for package in mariadb-server redis-server ${1:+activemq}; do
    dpkg -s "$package" >/dev/null 2>&1 || missing="$missing $package"
done
if [ -n "$missing" ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q $missing
fi

mysqladmin ping >/dev/null 2>&1 || service mariadb start
redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes --dir /tmp
for db in markets markets_test; do
    mysql -e "CREATE DATABASE IF NOT EXISTS $db DEFAULT CHARACTER SET utf8mb4"
done
for host in localhost 127.0.0.1; do
    mysql -e "CREATE USER IF NOT EXISTS 'markets'@'$host' IDENTIFIED BY 'markets';
              GRANT ALL ON markets.* TO 'markets'@'$host'; GRANT ALL ON markets_test.* TO 'markets'@'$host'"
done

if [ "$1" = activemq ]; then
    ln -sfn /etc/activemq/instances-available/main /etc/activemq/instances-enabled/main
    up() { (echo > /dev/tcp/127.0.0.1/61616) 2>/dev/null; }
    up || service activemq start
    for i in $(seq 30); do up && break; sleep 1; done
fi
