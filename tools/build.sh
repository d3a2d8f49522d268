#!/bin/sh
# One command from a clean checkout: install the Debian tools the build needs (as root, once),
# then build and unit-test with Maven. Extra arguments go to Maven (default: test).
#   sh tools/build.sh            -> mvn -B test
#   sh tools/build.sh -q verify  -> mvn -B -q verify
set -eu
cd "$(dirname "$0")/.."
need=""
command -v aapt2 >/dev/null 2>&1 || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v unzip >/dev/null 2>&1 || need="$need unzip"
if [ -n "$need" ]; then
  echo "build.sh: installing$need"
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends $need
fi
# kotlinc 1.7 runs inside Maven's JVM and needs JDK 17
if [ -d /usr/lib/jvm ] && ! java -version 2>&1 | grep -q 'version "17'; then
  for j in /usr/lib/jvm/java-17-openjdk-* /usr/lib/jvm/temurin-17-*; do
    if [ -x "$j/bin/java" ]; then export JAVA_HOME="$j"; break; fi
  done
fi
[ $# -gt 0 ] || set -- test
exec mvn -B "$@"
