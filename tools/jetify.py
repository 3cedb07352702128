#!/usr/bin/env python3
"""Point class files built against the old Android support library at AndroidX.

  jetify.py CLASS_DIR...

SmartRefreshLayout 2.x (the served version) is compiled against android.support.*; this rewrites
the class names in each class file's constant pool (names, descriptors, signatures) to their
AndroidX homes. Only the classes these libraries use are mapped.
"""
import os, struct, sys

MAP = {
    'android/support/annotation/': 'androidx/annotation/',
    'android/support/design/widget/AppBarLayout': 'com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout': 'androidx/coordinatorlayout/widget/CoordinatorLayout',
    'android/support/v4/content/ContextCompat': 'androidx/core/content/ContextCompat',
    'android/support/v4/view/animation/FastOutSlowInInterpolator': 'androidx/interpolator/view/animation/FastOutSlowInInterpolator',
    'android/support/v4/view/ViewPager': 'androidx/viewpager/widget/ViewPager',
    'android/support/v4/view/': 'androidx/core/view/',
    'android/support/v4/widget/NestedScrollView': 'androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView': 'androidx/recyclerview/widget/RecyclerView',
}

def jetify_text(s):
    for old, new in MAP.items():
        s = s.replace(old, new)
    return s

def rewrite(data):
    out = bytearray(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, n, changed = 10, 1, False
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    while n < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length].decode('utf-8', 'surrogatepass')
            new = jetify_text(text)
            changed |= new != text
            raw = new.encode('utf-8', 'surrogatepass')
            out += bytes([1]) + struct.pack('>H', len(raw)) + raw
            i += 3 + length
        else:
            size = sizes[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
        n += 2 if tag in (5, 6) else 1
    out += data[i:]
    return bytes(out) if changed else None

total = 0
for root_dir in sys.argv[1:]:
    for root, _, files in os.walk(root_dir):
        for f in files:
            if f.endswith('.class'):
                p = os.path.join(root, f)
                new = rewrite(open(p, 'rb').read())
                if new is not None:
                    open(p, 'wb').write(new)
                    total += 1
print('jetify: %d class files pointed at AndroidX' % total)
