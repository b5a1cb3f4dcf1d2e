#!/usr/bin/env bash
# Starts the app under Robolectric as a launcher does, with the content service stand-in on loopback.
# Usage: ./start.sh [STEP ...]   where a step is a key (DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT,
# DPAD_CENTER, ENTER, BACK, MENU) or text to type into the focused field. Screenshots: target/screens/.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath
rm -rf target/screens
java -Drobolectric.usePreinstrumentedJars=false -Djava.io.tmpdir="$PWD/target/tmp" --add-opens=java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/test.classpath)" com.jalronor.android.host.StartApp "$@"
