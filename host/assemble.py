#!/usr/bin/env python3
"""Makes Maven Central's Eclipse jars in <plugins> startable by Equinox and writes <confdir>/config.ini,
which installs all of them plus the extra bundle jars given.
usage: assemble.py <plugins-dir> <configuration-dir> [extra bundle jar ...]"""
import glob, os, re, sys, zipfile

plugins, confdir, extra = sys.argv[1], sys.argv[2], sys.argv[3:]
# plain jars that the UI needs as bundles: name prefix -> (symbolic name, package version)
WRAP = {'batik-constants': ('org.apache.batik.constants', '1.17.0'), 'batik-css': ('org.apache.batik.css', '1.17.0'),
        'batik-i18n': ('org.apache.batik.i18n', '1.17.0'), 'batik-util': ('org.apache.batik.util', '1.17.0'),
        'xmlgraphics-commons': ('org.apache.xmlgraphics', '2.9.0'), 'xml-apis-ext': ('org.w3c.css.sac', '1.3.0')}
RENAME = {'commonmark-ext-gfm-tables': 'org.commonmark-gfm-tables'}  # the name jdt.core.manipulation asks for
SKIP = ('batik-shared-resources', 'animal-sniffer-annotations')
START = {'org.eclipse.equinox.common': '@2:start', 'org.apache.felix.scr': '@2:start',
         'org.eclipse.equinox.event': '@2:start', 'org.eclipse.core.runtime': '@start'}


def manifest(jar):
    with zipfile.ZipFile(jar) as z:
        try:
            return z.read('META-INF/MANIFEST.MF').decode('utf-8', 'replace').replace('\r\n', '\n')
        except KeyError:
            return ''


def bsn(jar):
    m = re.search(r'^Bundle-SymbolicName:\s*([^;\n]+)', manifest(jar).replace('\n ', ''), re.M)
    return m.group(1).strip() if m else ''


def rewrite(jar, mf):
    """Replaces the jar's manifest (signatures dropped)."""
    with zipfile.ZipFile(jar) as z:
        entries = [(i, z.read(i)) for i in z.infolist() if i.filename.upper() != 'META-INF/MANIFEST.MF'
                   and not re.match(r'META-INF/[^/]+\.(SF|RSA|DSA)$', i.filename.upper())]
    with zipfile.ZipFile(jar + '.tmp', 'w', zipfile.ZIP_DEFLATED) as out:
        out.writestr('META-INF/MANIFEST.MF', mf)
        for i, data in entries:
            out.writestr(i, data)
    os.replace(jar + '.tmp', jar)


def wrap(jar, name, version):
    with zipfile.ZipFile(jar) as z:
        pkgs = sorted({n.rsplit('/', 1)[0].replace('/', '.') for n in z.namelist()
                       if n.endswith('.class') and '/' in n and not n.startswith('META-INF')})
    headers = ['Manifest-Version: 1.0', 'Bundle-ManifestVersion: 2', 'Bundle-SymbolicName: ' + name,
               'Bundle-Version: ' + version, 'Export-Package: ' + ','.join(p + ';version="%s"' % version for p in pkgs),
               'DynamicImport-Package: *']
    lines = []
    for h in headers:  # manifest lines are at most 72 bytes
        lines.append(h[:72])
        lines += [' ' + h[i:i + 71] for i in range(72, len(h), 71)]
    rewrite(jar, '\n'.join(lines) + '\n\n')


entries, framework = [], None
for jar in sorted(glob.glob(os.path.join(plugins, '*.jar'))):
    base = re.sub(r'-[0-9][^-]*\.jar$', '', os.path.basename(jar))
    if base in SKIP or base.endswith('.macosx'):
        continue
    if base in WRAP and not bsn(jar):
        wrap(jar, *WRAP[base])
    if base in RENAME and bsn(jar) != RENAME[base]:
        mf = re.sub(r'(?m)^Bundle-SymbolicName:[^\n]*(\n [^\n]*)*', 'Bundle-SymbolicName: ' + RENAME[base], manifest(jar))
        rewrite(jar, mf)
for jar in sorted(glob.glob(os.path.join(plugins, '*.jar'))) + extra:
    jar = os.path.abspath(jar)
    base = re.sub(r'-[0-9][^-]*\.jar$', '', os.path.basename(jar))
    name = bsn(jar)
    if not name or base in SKIP or base.endswith('.macosx') or name == 'org.eclipse.equinox.launcher':
        continue
    if name == 'org.eclipse.osgi':
        framework = jar
    else:
        entries.append('reference:file:' + jar + START.get(name, ''))
os.makedirs(confdir, exist_ok=True)
with open(os.path.join(confdir, 'config.ini'), 'w') as f:
    f.write('osgi.bundles=' + ',\\\n  '.join(entries) + '\n')
    f.write('osgi.bundles.defaultStartLevel=4\nosgi.framework=file:%s\n' % framework)
    f.write('eclipse.application=org.eclipse.ui.ide.workbench\neclipse.product=org.eclipse.platform.ide\n')
    f.write('osgi.checkConfiguration=true\n')
