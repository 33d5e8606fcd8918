#!/usr/bin/env bash
# Builds the app and runs it under Robolectric against the c.asmx stand-in of stubs/casmx, which
# this script starts on port 443 of this machine (so it runs as root) and stops when it ends.
#   bash run.sh test    every test
#   bash run.sh start   the launcher, Login, driven against the service
set -euo pipefail
cd "$(dirname "$0")"

if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi

# The service's self-signed key, made once and kept out of git; the app's JVM trusts it through
# javax.net.ssl.trustStore (see pom.xml).
keys=target/keys
if [ ! -f $keys/trust.p12 ]; then
  mkdir -p $keys
  keytool -genkeypair -alias casmx -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 -keystore $keys/server.p12 \
    -storepass changeit -keypass changeit
  keytool -exportcert -alias casmx -keystore $keys/server.p12 -storepass changeit -file $keys/casmx.cer
  keytool -importcert -noprompt -alias casmx -file $keys/casmx.cer -storetype PKCS12 \
    -keystore $keys/trust.p12 -storepass changeit
fi

mkdir -p target/casmx
javac -d target/casmx stubs/casmx/*.java
java -cp target/casmx CAsmx 443 $keys/server.p12 changeit stubs/casmx/data.txt &
service=$!
trap 'kill $service' EXIT
for _ in $(seq 50); do (: </dev/tcp/127.0.0.1/443) 2>/dev/null && break; sleep 0.2; done

case "${1:-test}" in
  start) mvn -B test -Dtest=LoginTest ;;
  *) mvn -B test ;;
esac
