#!/bin/sh
# build.sh - builds the host's native stand-ins for the Robolectric tests: libhostmedia.so (hostmedia.HostMedia's
# natives: demux, decode, encode, mux) and libhostaudio.so (hostmedia.HostAudio's: the recorder's AAC, durations).
# Usage: stubs/cpp/build.sh [output folder]   (default target/native)
# Needs gcc, a JDK (JNI headers) and Debian's FFmpeg dev packages (libavformat, libavcodec, libswscale, libavutil).
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-target/native}
LIBS="libavformat libavcodec libswscale libavutil"

if ! pkg-config --exists $LIBS 2>/dev/null; then
    SUDO=""
    [ "$(id -u)" -ne 0 ] && command -v sudo >/dev/null && SUDO=sudo
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq \
        pkg-config libavformat-dev libavcodec-dev libswscale-dev libavutil-dev
fi

if [ -n "$JAVA_HOME" ] && [ -f "$JAVA_HOME/include/jni.h" ]; then
    JDK=$JAVA_HOME
else
    JDK=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi

mkdir -p "$OUT"
for lib in hostmedia hostaudio; do
    gcc -shared -fPIC -O2 -std=c11 -D_GNU_SOURCE -Wall \
        -I"$JDK/include" -I"$JDK/include/linux" \
        "$HERE"/$lib.c \
        $(pkg-config --cflags $LIBS) \
        -o "$OUT/lib$lib.so" \
        $(pkg-config --libs $LIBS) -lm
    echo "built $OUT/lib$lib.so"
done
