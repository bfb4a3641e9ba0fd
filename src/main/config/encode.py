#!/usr/bin/env python3
"""Writes src/main/assets/dsn_config.dat from dsn_config.json in the layout DSNConfigService.onCreate reads:
an 8-character prefix before the JSON, Base64, and one filler character at index 10 and at the end."""
import base64, json, sys, os
here = os.path.dirname(os.path.abspath(__file__))
src = json.load(open(os.path.join(here, 'dsn_config.json')))
b = base64.b64encode(('DSNCONF1' + json.dumps(src, separators=(',', ':'), ensure_ascii=False)).encode('utf-8')).decode('ascii')
out = b[:10] + '#' + b[10:] + '#'
dest = sys.argv[1] if len(sys.argv) > 1 else os.path.join(here, '..', 'assets', 'dsn_config.dat')
open(dest, 'w').write(out)
print('wrote', dest, len(out))
