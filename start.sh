#!/usr/bin/env bash
# Starts the game's server stand-in (stubs/server) and the game (app.game.DesktopLauncher).
set -e
cd "$(dirname "$0")"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=runtime
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" server.LocalRestServer 8765 stubs/server/data.json &
SERVER=$!
trap 'kill $SERVER' EXIT
java -cp "$CP" app.game.DesktopLauncher
