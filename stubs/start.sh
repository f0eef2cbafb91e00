# Start script: builds the app, starts the stand-ins (bluecove-emu's radio, the server, the nearby
# phones), then the MIDlet in MicroEmulator's window; closing the window stops them all.
set -e
cd "$(dirname "$0")/.."
up() { (: </dev/tcp/127.0.0.1/$1) 2>/dev/null; }
for p in 8090 8642; do
    up $p && { echo "port $p is in use: is the program running already?" >&2; exit 1; }
done
mvn -q -DskipTests package
mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:build-classpath -Dmdep.outputFile=target/cp.txt
CP=target/classes:$(cat target/cp.txt)
DATA=stubs/users.properties
PIDS=
trap 'kill $PIDS 2>/dev/null' EXIT
wait_port() {
    for _ in $(seq 100); do up $1 && return; sleep 0.2; done
    echo "nothing listens on port $1" >&2; exit 1
}
java -cp "$CP" -Dbluecove.emulator.properties=$DATA com.intel.bluetooth.emu.EmuServer & PIDS="$PIDS $!"
wait_port 8090
java -cp "$CP" standin.WebServer & PIDS="$PIDS $!"
wait_port 8642
java -cp "$CP" standin.NearbyPhones & PIDS="$PIDS $!"
java -cp "$CP" -Dbluecove.stack=emulator -Dbluecove.deviceAddress=$(sed -n 's/^phone=//p' $DATA) \
    -Dlocation.lat=32.0853 -Dlocation.lng=34.7818 \
    org.microemu.app.Main --usesystemclassloader valroNo.NearConn
