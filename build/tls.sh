#!/usr/bin/env bash
# Makes, with keytool, the backend replacement's certificate (server.p12, for www.fanportal.example and
# www.sponsorimages.example), the trust store the app's JVM uses (trust.p12, password changeit) and the hosts file
# (-Djdk.net.hosts.file) that maps both names to <ip>. Skipped when already made for that ip.
# Usage: build/tls.sh [dir, default target/tls] [ip, default 127.0.0.1]
set -e
d=${1:-target/tls}; ip=${2:-127.0.0.1}; mkdir -p "$d"
hosts="$ip www.fanportal.example www.sponsorimages.example
127.0.0.1 localhost"
[ -f "$d/server.p12" ] && [ -f "$d/trust.p12" ] && [ "$(cat "$d/hosts" 2>/dev/null)" = "$hosts" ] && exit 0
if [ ! -f "$d/server.p12" ] || [ ! -f "$d/trust.p12" ]; then
  rm -f "$d/server.p12" "$d/trust.p12"
  keytool -genkeypair -alias srv -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=www.fanportal.example" \
    -ext "SAN=dns:www.fanportal.example,dns:www.sponsorimages.example,dns:localhost" \
    -keystore "$d/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias srv -keystore "$d/server.p12" -storepass changeit -rfc -file "$d/srv.pem"
  keytool -importcert -noprompt -alias srv -file "$d/srv.pem" -keystore "$d/trust.p12" -storetype PKCS12 -storepass changeit
fi
printf '%s\n' "$hosts" > "$d/hosts"
