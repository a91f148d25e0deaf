#!/usr/bin/env bash
# STAND-IN for the CRM's sign-in service, which can't be had here. It only stores a session the
# way markets reads it: the JSON of InfoEntity in Redis under the token, which callers then send
# as the Access-Token header. No password, no sign-in, no expiry.
# Usage: stubs/sign-in-session.sh TOKEN PREFIX USER_ID [STAMP]
#   PREFIX: PREFIX_SALE or PREFIX_MARKET (see only their own rows) or PREFIX_ADMIN (sees all)
set -e
if [ $# -lt 3 ]; then
    echo "usage: $0 TOKEN PREFIX USER_ID [STAMP]" >&2
    exit 2
fi
redis-cli -h "${REDIS_HOST:-127.0.0.1}" -p "${REDIS_PORT:-6379}" SET "$1" \
    "{\"prefix\":\"$2\",\"ibInfo\":{\"id\":$3,\"stamp\":\"${4:-}\"}}"
