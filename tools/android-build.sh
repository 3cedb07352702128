#!/usr/bin/env bash
# Turns the AARs that maven-dependency-plugin copied into target/aars/{main,test}
# into (1) classes on the class path, (2) R.java for the app and every library
# package, (3) a binary resource package for Robolectric, (4) test_config.properties.
set -euo pipefail
TARGET=${1:-target}
BASE=$(cd "$(dirname "$0")/.." && pwd)
TARGET=$(cd "$BASE" && mkdir -p "$TARGET" && cd "$TARGET" && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.privetia.app
# packages of this project whose code reads its own R (their resources live in src/main/res)
OWN_PACKAGES="com.sylatro.library com.tencent.liteav.demo.superplayer gun0912.tedimagepicker"

X=$TARGET/aars/x
GEN=$TARGET/generated-sources/r
mkdir -p "$X" "$GEN" "$TARGET/classes" "$TARGET/test-classes"

# --- 1. explode AARs; classes.jar (+ libs/*.jar) -> target/classes or target/test-classes
explode() { # $1 = aar, $2 = class output dir
  local n; n=$(basename "$1" .aar)
  local d=$X/$n
  if [ ! -f "$d/.done" ] || [ "$1" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && unzip -qo "$1")
    # aapt (API 29) cannot compile qualifiers newer than v29 against its framework; Robolectric
    # falls back to the unqualified resources, so drop them
    find "$d/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[0-9])$' -exec rm -rf {} + 2>/dev/null || true
    touch "$d/.done"
  fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$2"
  done
  return 0
}
for a in "$TARGET"/aars/main/*.aar; do explode "$a" "$TARGET/classes"; done
if ls "$TARGET"/aars/test/*.aar >/dev/null 2>&1; then
  for a in "$TARGET"/aars/test/*.aar; do explode "$a" "$TARGET/test-classes"; done
fi
# SmartRefreshLayout 2.x (the served version) is built against the old support library
python3 "$BASE/tools/jetify.py" "$TARGET/classes/com/scwang"

# --- 2. make the AARs' res/ acceptable to aapt 1 (see tools/aar_res_fix.py), once per fresh explode
ATTRS=$TARGET/android/api29-attrs.txt
mkdir -p "$TARGET/android"
if [ ! -s "$ATTRS" ]; then
  aapt dump resources "$FRAMEWORK" | sed -n 's/.*spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\).*/\1/p' | sort -u > "$ATTRS"
fi
FRESH=()
for d in "$X"/*; do [ -d "$d/res" ] && [ ! -f "$d/.fixed" ] && FRESH+=("$d/res"); done
if [ ${#FRESH[@]} -gt 0 ]; then
  # macros are defined in one AAR and used in others: give the fixer all res dirs when any is fresh
  python3 "$BASE/tools/aar_res_fix.py" "$ATTRS" "$X"/*/res
  for d in "$X"/*; do touch "$d/.fixed"; done
fi

# --- 3. aapt: R.java for app + libraries, and the resource package
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
# library priority: a library that depends on another must come first (aapt -S: first wins).
# material overrides appcompat, appcompat overrides core, ... : sort by a fixed preference, rest after.
ORDER="com.google.android.material androidx.constraintlayout androidx.appcompat androidx.media3 androidx.recyclerview androidx.viewpager2 androidx.fragment androidx.activity androidx.coordinatorlayout androidx.drawerlayout androidx.transition androidx.cardview androidx.core"
LIBS=()
for p in $ORDER; do for d in "$X"/$p.*; do [ -d "$d" ] && LIBS+=("$d"); done; done
for d in "$X"/*; do case " ${LIBS[*]} " in *" $d "*) ;; *) LIBS+=("$d");; esac; done
for d in "${LIBS[@]}"; do
  case "$d" in */androidx.test.*) continue;; esac  # test-only AARs carry no resources we need
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
  # every library whose classes read R.<type> at run time needs its own R class
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then PKGS+=("$pkg=$d/R.txt"); fi
done
for p in $OWN_PACKAGES; do PKGS+=("$p=*"); done
rm -rf "$GEN" "$TARGET/android/aapt-r"; mkdir -p "$GEN" "$TARGET/android/aapt-r"
APK=$TARGET/android/resources.ap_
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" \
  -J "$TARGET/android/aapt-r" --output-text-symbols "$TARGET/android" \
  -F "$APK"
# R.java for the app (all symbols, final) and for each library (its own R.txt symbols, non-final)
python3 "$BASE/tools/r_gen.py" "$TARGET/android/R.txt" "$GEN" "$APP_PACKAGE" "${PKGS[@]}"

# --- 4. Robolectric (binary resources) reads these from the class path
mkdir -p "$TARGET/classes/com/android/tools"
# only android_resource_apk is needed: Robolectric reads package, application class, activities
# and assets from the binary manifest/assets inside the aapt package (the other keys changed nothing)
cat > "$TARGET/classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$APK
EOF
echo "android-build: $(ls "$TARGET"/aars/main/*.aar | wc -l) AARs, R for $APP_PACKAGE + ${#PKGS[@]} library packages"
