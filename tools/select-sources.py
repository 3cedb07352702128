#!/usr/bin/env python3
"""Link the source files that tools/compile-list.txt names into the folders the compilers read.

  select-sources.py MAIN_OUT_DIR TEST_OUT_DIR

compile-list.txt holds one glob a line (relative to the project root, '**' for any depth, '#'
starts a comment; more may come from COMPILE_EXTRA, split by ':'); a line starting with '!' drops
what the earlier lines took. Taken files under src/main/java/ or stubs/ go to MAIN_OUT_DIR, those
under src/test/java/ to TEST_OUT_DIR, each linked at its path below that root, so packages keep
their folders. The list only grows, up to all of src/main/java, stubs/ and src/test/java.
"""
import glob, os, shutil, sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
outs = {'src/main/java/': sys.argv[1], 'stubs/': sys.argv[1], 'src/test/java/': sys.argv[2]}
taken = set()
lines = open(os.path.join(base, 'tools', 'compile-list.txt'), encoding='utf-8').read().splitlines()
# COMPILE_EXTRA (globs split by ':') tries more files in one build without changing the list
lines += [g for g in os.environ.get('COMPILE_EXTRA', '').split(':') if g]
for line in lines:
    line = line.split('#', 1)[0].strip()
    if not line:
        continue
    drop = line.startswith('!')
    pattern = line[1:] if drop else line
    files = {os.path.relpath(p, base) for p in glob.glob(os.path.join(base, pattern), recursive=True)
             if os.path.isfile(p) and p.endswith(('.kt', '.java'))}
    taken = taken - files if drop else taken | files
for out in set(outs.values()):
    shutil.rmtree(os.path.abspath(out), ignore_errors=True)
    os.makedirs(os.path.abspath(out))
for rel in sorted(taken):
    root = next(r for r in outs if rel.startswith(r))
    dest = os.path.join(os.path.abspath(outs[root]), rel[len(root):])
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    os.symlink(os.path.join(base, rel), dest)
print('select-sources: %d main and %d test files from tools/compile-list.txt' % (
    sum(not r.startswith('src/test/') for r in taken), sum(r.startswith('src/test/') for r in taken)))
