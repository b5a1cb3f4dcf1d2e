#!/usr/bin/env python3
"""Recomputes pom.xml's exclude list: compiles every file under src/main/java and stubs/src/main/java
with javac, drops the files with errors round by round until the rest compiles, and writes the files
left out between the EXCLUDES markers of pom.xml (the record of the numbers and second copies of a
class stay out through the fixed lines above the markers). Needs `mvn generate-sources` first (AARs and R).
  python3 build/excludes.py [--dry]   (errors of each round: target/excludes-errors.txt)"""
import glob, os, re, subprocess, sys, tempfile
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(root)
pom = open('pom.xml').read()
fixed = re.findall(r'<exclude>([^<]+)</exclude>', pom[:pom.index('<!--EXCLUDES-->')])
cpfile = tempfile.mktemp()
subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.includeScope=compile', '-Dmdep.outputFile=' + cpfile], check=True)
jars = open(cpfile).read().strip().split(':') + glob.glob('target/aar-res/com.android*/classes.jar') + glob.glob('target/aar-res/com.android*/libs/*.jar')
files = sorted(glob.glob('src/main/java/**/*.java', recursive=True) + glob.glob('stubs/src/main/java/**/*.java', recursive=True))
gen = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
fixed_re = [re.compile('^' + re.escape(f).replace(r'\*\*/', '(.*/)?').replace(r'\*', '[^/]*') + '$') for f in fixed]
files = [f for f in files if not any(r.match(f) for r in fixed_re)]
out, excluded, log = tempfile.mkdtemp(), set(), open('target/excludes-errors.txt', 'w')
while True:
	listing = out + '.files'
	open(listing, 'w').write('\n'.join([f for f in files if f not in excluded] + gen))
	r = subprocess.run(['javac', '-nowarn', '-source', '8', '-target', '8', '-Xmaxerrs', '100000', '-encoding', 'UTF-8',
		'-cp', ':'.join(jars), '-d', out, '-implicit:none', '-sourcepath', '', '@' + listing], capture_output=True, text=True)
	log.write(r.stderr)
	errs = set(os.path.relpath(m, root) for m in re.findall(r'^(\S+\.java):\d+: error', r.stderr, re.M))
	if r.returncode == 0 or not errs - excluded:
		break
	excluded |= errs
print('%d files compile, %d left out' % (len(files) - len(excluded), len(excluded)))
if '--dry' not in sys.argv:
	block = ''.join('            <exclude>%s</exclude>\n' % f for f in sorted(excluded))
	pom = re.sub(r'(<!--EXCLUDES-->\n).*?(\s*</excludes>)', lambda m: m.group(1) + block.rstrip('\n') + m.group(2), pom, flags=re.S)
	open('pom.xml', 'w').write(pom)
