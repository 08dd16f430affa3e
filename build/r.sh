#!/usr/bin/env bash
# Puts every AAR's classes on the class path and makes R (app + each AAR package) and target/resources.ap_ with one aapt call.
set -e
cd "$(dirname "$0")/.."
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar/x
res=() pkgs=()
for a in $t/aar/test/*.aar; do
  n=$(basename "$a" .aar); d=$t/aar/x/$n
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  if [ -f "$t/aar/main/$n.aar" ]; then out=$t/classes; else out=$t/test-classes; fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]
  [ -f "$t/aar/main/$n.aar" ] || continue
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
grep -q target/classes $t/cp.txt 2>/dev/null || printf ":%s" "$PWD/$t/classes" >> $t/cp.txt
