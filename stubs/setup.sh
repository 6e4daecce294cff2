#!/usr/bin/env bash
# Build step called by the pom: builds the api-keys stand-in for this machine and the TLS
# settings that let the app reach the backend replacement under its own host name here:
# a hosts file (app-backend.example -> 127.0.0.1), a key store for the server and a trust store.
set -euo pipefail
cd "$(dirname "$0")/.."
JH=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p target/native target/stub-tls
gcc -shared -fPIC -I"$JH/include" -I"$JH/include/linux" -o target/native/libapi-keys.so stubs/native/api-keys.c
cd target/stub-tls
printf '127.0.0.1 app-backend.example\n127.0.0.1 localhost\n::1 localhost\n' > hosts
[ -f server.p12 ] && exit 0
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app-backend.example \
  -ext SAN=dns:app-backend.example -storetype PKCS12 -keystore server.p12 -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore server.p12 -storepass changeit -file server.crt
keytool -importcert -noprompt -alias backend -file server.crt -storetype PKCS12 -keystore truststore.p12 -storepass changeit
