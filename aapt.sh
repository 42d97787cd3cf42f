#!/bin/sh
# Run by Maven (exec-maven-plugin, phase generate-sources) after dependency:copy-dependencies has put
# every AAR into target/aars. Unpacks each AAR, puts its Java classes into target/classes, and compiles
# the app's and the AARs' resources with aapt into target/resources.ap_ (read by Robolectric) plus the
# R classes of the AARs' packages and com.wa.sdk.wa. The app's own R.java (com.renrovia.ssrbr.ghg) is
# committed; src/main/res/values/public.xml pins the ids that the code reads.
# Needs Debian's packages aapt, android-framework-res and unzip (see README.md).
set -eu
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "aapt.sh: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r
S= P=
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
  done
  if [ -d "$d/res" ]; then
    # aapt 10 does not know the <id name=".."/> tag (aapt2's short form of <item type="id" ../>)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's/<id /<item type="id" /g' -e 's#</id>#</item>#g' {} +
    S="$S -S $d/res"
  fi
  # an R class for each AAR whose R.txt lists resources (its code reads them through its own R)
  if [ -s "$d/R.txt" ]; then
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  fi
done
# The first -S wins; --custom-package makes aapt write com/wa/sdk/wa/R.java instead of the app's R.java.
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I $FW \
  -F $T/resources.ap_ -J $T/generated-sources/r --custom-package com.wa.sdk.wa --extra-packages "${P#:}"
