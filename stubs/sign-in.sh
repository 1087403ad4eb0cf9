#!/bin/sh
# Stand-in for the sign-in service, which is outside this program (development and trials only).
# It issues a login token for a user id and role (HS256, signed with the application's
# apboa.jwt.secret, which the application reads from $APBOA_JWT_SECRET),
# writes the login entry "LOGIN-USER-KEY" + token into Redis, and prints the token.
# Usage: stubs/sign-in.sh USER_ID ADMIN|EDIT   (Redis at $REDIS_HOST:$REDIS_PORT, default 127.0.0.1:6379)
set -eu
[ $# -eq 2 ] || { echo "usage: $0 USER_ID ADMIN|EDIT" >&2; exit 2; }
user_id=$1
role=$2
secret=${APBOA_JWT_SECRET:?set APBOA_JWT_SECRET to the secret the application was started with}
ttl=7200

b64url() { openssl base64 -A | tr '+/' '-_' | tr -d '='; }
user="{\"id\":$user_id,\"role\":\"$role\"}"
subject=$(printf '%s' "$user" | sed 's/"/\\"/g')
header=$(printf '%s' '{"alg":"HS256"}' | b64url)
payload=$(printf '{"sub":"%s","exp":%s}' "$subject" "$(($(date +%s) + ttl))" | b64url)
signature=$(printf '%s' "$header.$payload" | openssl dgst -sha256 -mac HMAC -macopt "key:$secret" -binary | b64url)
token="$header.$payload.$signature"

redis-cli -h "${REDIS_HOST:-127.0.0.1}" -p "${REDIS_PORT:-6379}" set "LOGIN-USER-KEY$token" "$user" EX "$ttl" > /dev/null
echo "$token"
