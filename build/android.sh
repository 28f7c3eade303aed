#!/usr/bin/env bash
# Android part of the Maven build, run by exec-maven-plugin in generate-sources.
#   1. unpacks each aar that maven-dependency-plugin copied (target/aar-files, target/test-aar-files)
#      into its own folder, and its classes.jar + libs/*.jar into target/classes (resp. test-classes),
#      so javac, kotlinc and surefire see them;
#   2. runs aapt over the app's res plus every aar's res: R.java for the app package, for every
#      aar's package and for the extra packages given; and the resource apk Robolectric loads.
# Usage: android.sh <src/main> <target> <framework-res.apk> <extra packages, colon-separated or empty>
set -euo pipefail
main=$1; target=$2; framework=$3; extra=${4:-}

extract() { # zip dest [entries...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then
    unzip -qo "$zip" "$@" -d "$dest"
  else
    (cd "$dest" && jar xf "$zip" "$@")
  fi
}

unpack_aars() { # folder-with-aars unpack-root classes-dir
  local from=$1 root=$2 classes=$3
  [ -d "$from" ] || return 0
  for aar in "$from"/*.aar; do
    [ -e "$aar" ] || continue
    local dir="$root/$(basename "$aar" .aar)"
    rm -rf "$dir"; extract "$aar" "$dir"
    # aapt (v1) cannot read two things that aapt2-built aars contain:
    #   <id name="x"/>                               -> <item type="id" name="x"/>
    #   <attr format="dimension" name="android:x"/>  -> <attr name="android:x"/> (re-definition error)
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<attr name="android:lStar"[[:space:]]*/>##g' {} +
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then extract "$jar" "$classes"; fi
    done
  done
}

unpack_aars "$target/aar-files" "$target/aars" "$target/classes"
unpack_aars "$target/test-aar-files" "$target/test-aars" "$target/test-classes"

# aapt: the app's res first (it wins), then each aar's res as an overlay.
args=(-S "$main/res")
pkgs=()
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$main/AndroidManifest.xml" | head -1)
for dir in "$target"/aars/*/; do
  if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
  # an R class for the aar's package, unless its R.txt is empty (then its code uses no R)
  if [ -f "$dir/R.txt" ] && [ ! -s "$dir/R.txt" ]; then continue; fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then pkgs+=("$p"); fi
done
[ -n "$extra" ] && IFS=: read -r -a more <<<"$extra" && pkgs+=("${more[@]}")
extra_pkgs=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

[ -d "$main/assets" ] && args+=(-A "$main/assets")
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -I "$framework" "${args[@]}" \
  -J "$target/generated-sources/r" -F "$target/app-resources.ap_" \
  --extra-packages "$extra_pkgs"

# android:lStar (API 31) is unknown to this framework-res: it was dropped from ColorStateListItem above;
# give core's code its R field back, pointing at the app-namespace lStar of the same styleable.
for r in $(grep -rlE 'ColorStateListItem_lStar ?=' "$target/generated-sources/r" || true); do
  grep -qE 'ColorStateListItem_android_lStar ?=' "$r" ||
    sed -i -E 's#^(\s*public static final int )ColorStateListItem_lStar ?= ?([0-9]+);#&\n\1ColorStateListItem_android_lStar = \2;#' "$r"
done
