#!/usr/bin/env python3
"""Link the source files that tools/compile-list.txt names into one folder that the compilers read.

  select-sources.py OUT_DIR

compile-list.txt holds one glob a line (more may come from COMPILE_EXTRA) (relative to the project root, '**' for any depth,
'#' starts a comment); a line starting with '!' drops what the earlier lines took.
Each taken file under src/main/java/ or stubs/ is linked at its path below that root, so
packages keep their folders. The list only grows, up to all of src/main/java and stubs/.
"""
import glob, os, shutil, sys

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = os.path.abspath(sys.argv[1])
roots = ['src/main/java/', 'stubs/']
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
shutil.rmtree(out, ignore_errors=True)
for rel in sorted(taken):
    root = next(r for r in roots if rel.startswith(r))
    dest = os.path.join(out, rel[len(root):])
    os.makedirs(os.path.dirname(dest), exist_ok=True)
    os.symlink(os.path.join(base, rel), dest)
print('select-sources: %d files from tools/compile-list.txt' % len(taken))
