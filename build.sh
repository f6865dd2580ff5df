# Builds the app and runs its test.
set -e
mvn -q dependency:copy-dependencies
cd target/dependency
cap=../../node_modules/@capacitor/android/capacitor/src/main
aapt2 compile --dir $cap/res -o capacitor.zip
for aar in *.aar; do
  unzip -qo $aar -d $aar.d
  unzip -qo $aar.d/classes.jar -d ../classes
  [ -d $aar.d/res ] && aapt2 compile --dir $aar.d/res -o $aar.zip
  packages=$packages:$(grep -o 'package="[^"]*' $aar.d/AndroidManifest.xml | cut -c10-)
done
aapt2 link -I android-all-*.jar --manifest ../../src/main/AndroidManifest.xml -o ../app.apk -A $cap/assets -A ../../src/main/assets \
  --java r --custom-package com.getcapacitor.android --extra-packages ${packages#:} *.zip
javac -cp "*:../classes" -d ../classes $(find $cap/java r -name '*.java')
cd ../.. && mvn test
