#!/bin/sh
# build.sh - builds the app's native audio engine (libnative.so).
# Usage: src/main/cpp/build.sh [output path]   (default target/native/libnative.so)
# Needs gcc, a JDK (for the JNI headers) and Debian's FFmpeg dev packages;
# installs the latter with apt-get only when pkg-config cannot find them.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
OUT=${1:-target/native/libnative.so}
LIBS="libavformat libavcodec libswresample libavutil"

if ! pkg-config --exists $LIBS 2>/dev/null; then
    SUDO=""
    [ "$(id -u)" -ne 0 ] && command -v sudo >/dev/null && SUDO=sudo
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq \
        pkg-config libavformat-dev libavcodec-dev libswresample-dev libavutil-dev
fi

if [ -n "$JAVA_HOME" ] && [ -f "$JAVA_HOME/include/jni.h" ]; then
    JDK=$JAVA_HOME
else
    JDK=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
fi

mkdir -p "$(dirname "$OUT")"
gcc -shared -fPIC -O2 -std=c11 -D_GNU_SOURCE -Wall \
    -I"$JDK/include" -I"$JDK/include/linux" \
    "$HERE"/native.c "$HERE"/mixer.c "$HERE"/decode.c "$HERE"/encode.c \
    $(pkg-config --cflags $LIBS) \
    -o "$OUT" \
    $(pkg-config --libs $LIBS) -lpthread -lm
echo "built $OUT"
