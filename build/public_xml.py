#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines and that the
record of the numbers (src/main/java/com/selnobex/android: R.java, R$id.java, R$drawable.java,
dimen.java) names, to that number. R$id's ids carry type byte 0x05 there but 0x07 in the code, so
ids are pinned at 0x7f07 + their entry index. Numbers that only stand as literals in the code
(layouts, colours, anims, attrs, styles) are pinned by hand in values/public_literals.xml.
Run after adding resources: python3 build/public_xml.py"""
import os, re, glob
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rec = os.path.join(root, 'src/main/java/com/selnobex/android')
res = os.path.join(root, 'src/main/res')

def numbers(path):
	text = open(path).read()
	out, kind = {}, None
	for line in text.splitlines():
		m = re.search(r'class (\w+)', line)
		if m and m.group(1) != 'R':
			kind = m.group(1)
		m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
		if m:
			out[(kind, m.group(1))] = int(m.group(2), 0)
	return out

record = {}
record.update({('dimen', n): v for (k, n), v in numbers(os.path.join(rec, 'dimen.java')).items()})
record.update(numbers(os.path.join(rec, 'R.java')))
record.update({('drawable', n): v for (k, n), v in numbers(os.path.join(rec, 'R$drawable.java')).items()})
record.update({('id', n): 0x7f070000 | (v & 0xffff) for (k, n), v in numbers(os.path.join(rec, 'R$id.java')).items()})

defined = set()
for f in glob.glob(os.path.join(res, '*/*')):
	folder = os.path.basename(os.path.dirname(f)).split('-')[0]
	name = os.path.basename(f).split('.')[0]
	if folder != 'values':
		defined.add((folder, name))
	text = open(f, errors='replace').read() if f.endswith('.xml') else ''
	if folder == 'values':
		for tag, n in re.findall(r'<(string|dimen|color|style|item type="id"|declare-styleable|attr|drawable|integer|bool|array|string-array)\s[^>]*?name="([^"]+)"', text):
			t = {'item type="id"': 'id', 'string-array': 'array'}.get(tag, tag)
			defined.add((t, n))
	for n in re.findall(r'@\+id/(\w+)', text):
		defined.add(('id', n))

lines = ['<?xml version="1.0" encoding="utf-8"?>',
	'<!-- Made by build/public_xml.py from the record of the numbers; do not edit by hand. -->', '<resources>']
for (t, n) in sorted(defined):
	if (t, n) in record:
		lines.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, n, record[(t, n)]))
lines.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w').write('\n'.join(lines) + '\n')
print('pinned', len(lines) - 4)
