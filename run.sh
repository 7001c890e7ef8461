#!/usr/bin/env bash
# Builds the plug-in, the jasco.* stand-in and the Eclipse host (Maven Central), installs both
# bundles into the host and starts it, under Xvfb where there is no display.
#   ./run.sh [workspace]   the Eclipse IDE workbench on the workspace folder (default ./workspace)
#   ./run.sh test [Name]   the tests (or the one test class Name) inside the same Eclipse; exits non-zero on a failure
set -eu
cd "$(dirname "$0")"
mvn -B -q package
T=host/target
bundles="stubs/target/jasco-stubs-1.0.0.jar bundle/target/ui.jasco-1.0.0.jar"
mode=ide
[ "${1:-}" = test ] && { mode=test; bundles="$bundles tests/target/ui.jasco.tests-1.0.0.jar"; }
python3 host/assemble.py $T/plugins $T/configuration-$mode $bundles
xvfb=()
[ -z "${DISPLAY:-}" ] && xvfb=(xvfb-run -a -s "-screen 0 1600x1000x24 -nolisten tcp")
eclipse=("${xvfb[@]}" java ${2:+-Djasco.test=$2} -Xmx2g -Dorg.eclipse.swt.internal.gtk.disableGPU=true -jar $T/plugins/org.eclipse.equinox.launcher-1.6.900.jar
         -configuration $T/configuration-$mode -consoleLog -clean)
if [ $mode = ide ]; then
  "${eclipse[@]}" -data "${1:-workspace}"
else
  rm -rf $T/test-workspace
  "${eclipse[@]}" -data $T/test-workspace -application ui.jasco.tests.app
fi
