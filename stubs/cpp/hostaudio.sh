#!/bin/sh
# hostaudio.sh - builds libhostaudio.so (hostmedia.HostAudio's natives, stand-ins for the Robolectric tests) from
# hostaudio.c. Usage: stubs/cpp/hostaudio.sh [output path]. Needs gcc, a JDK and the FFmpeg dev packages that
# src/main/cpp/build.sh installs.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-target/native/libhostaudio.so}
LIBS="libavformat libavcodec libavutil"
if [ -n "$JAVA_HOME" ] && [ -f "$JAVA_HOME/include/jni.h" ]; then JDK=$JAVA_HOME
else JDK=$(dirname "$(dirname "$(readlink -f "$(which javac)")")"); fi
mkdir -p "$(dirname "$OUT")"
gcc -shared -fPIC -O2 -std=c11 -Wall -I"$JDK/include" -I"$JDK/include/linux" "$HERE"/hostaudio.c \
    $(pkg-config --cflags $LIBS) -o "$OUT" $(pkg-config --libs $LIBS)
echo "built $OUT"
