#!/bin/sh
# build.sh - builds the host's media stand-in library (libhostmedia.so, hostmedia.HostMedia's natives) for the
# Robolectric tests. Usage: stubs/cpp/build.sh [output path]   (default target/native/libhostmedia.so)
# Needs gcc, a JDK (JNI headers) and Debian's FFmpeg dev packages (libavformat, libavcodec, libswscale, libavutil).
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-target/native/libhostmedia.so}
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

mkdir -p "$(dirname "$OUT")"
gcc -shared -fPIC -O2 -std=c11 -D_GNU_SOURCE -Wall \
    -I"$JDK/include" -I"$JDK/include/linux" \
    "$HERE"/hostmedia.c \
    $(pkg-config --cflags $LIBS) \
    -o "$OUT" \
    $(pkg-config --libs $LIBS) -lm
echo "built $OUT"
