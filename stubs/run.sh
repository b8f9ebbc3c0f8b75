#!/usr/bin/env bash
# Runs a command against the stand-in servers: makes a self-signed certificate for every host name
# the app calls, a trust store holding only it and a hosts file mapping those names to 127.0.0.1,
# starts stubs/server.js on 127.0.0.1:443, runs the command with STUBS_JVM_ARGS set for the JVM
# that runs the app (pom.xml hands it to the tests), then stops the server.
# Usage: stubs/run.sh COMMAND [ARGS...]
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
[ -d "$here/node_modules" ] || (cd "$here" && npm install --no-audit --no-fund --silent)
# Every host name the services answer for.
hosts=($(node -e "for (const f of require('fs').readdirSync('$here')) if (f.startsWith('svc-')) console.log(require('$here/' + f).hosts.join('\n'))"))
work=$(mktemp -d)
san=$(printf 'DNS:%s,' "${hosts[@]}")
openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=stubs -keyout "$work/key.pem" -out "$work/cert.pem" \
    -addext "subjectAltName=${san%,}" 2>/dev/null
keytool -importcert -noprompt -alias stubs -file "$work/cert.pem" -keystore "$work/trust.p12" \
    -storetype PKCS12 -storepass stubs-pass >/dev/null 2>&1
printf '127.0.0.1 %s\n' "${hosts[@]}" localhost > "$work/hosts"
node "$here/server.js" "$work/cert.pem" "$work/key.pem" > "$work/server.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null || true; rm -rf "$work"' EXIT
for _ in $(seq 1 50); do
    curl -sk --resolve notices.example:443:127.0.0.1 https://notices.example/__ready >/dev/null && break
    kill -0 $pid 2>/dev/null || { cat "$work/server.log"; exit 1; }
    sleep 0.2
done
export STUBS_JVM_ARGS="-Djdk.net.hosts.file=$work/hosts -Djavax.net.ssl.trustStore=$work/trust.p12 -Djavax.net.ssl.trustStorePassword=stubs-pass -Djavax.net.ssl.trustStoreType=PKCS12"
"$@"
