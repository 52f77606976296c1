#!/usr/bin/env python3
"""A small stand-in for the app's own backend, for tests and tries.

It answers the calls the app makes (licence, patches, first-install table dumps, user-specific
changes, uploads, files, weather) from its own data store: stubs/store.json plus the files in
stubs/files/ (images, documents) and stubs/training/ (training files), read once at start and
kept in memory. Uploads change only the in-memory copy; the data files are never rewritten.
GET stub/store shows the whole current store.

    python3 stubs/server.py --port N      (N=0 picks a free port; prints "listening on <port>")
Python 3 standard library only.
"""
import argparse, json, mimetypes, os, re, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
INVALID_TOKEN = 'Invalid Token'
LOCK = threading.Lock()


def load_store():
    with open(os.path.join(HERE, 'store.json'), encoding='utf-8') as f:
        store = json.load(f)
    for kind in ('files', 'training'):
        folder = os.path.join(HERE, kind)
        store[kind] = {}
        for name in sorted(os.listdir(folder)):
            with open(os.path.join(folder, name), 'rb') as f:
                store[kind][name] = f.read()
    store.update(uploaded_patch_ids=[], pictures=[], db_uploads=[])
    return store


STORE = {}

# Uploaded rows (B2 payloads): payload table -> (store table, renames to local column names, plot column).
# A row is keyed by its local id field ("id", else "<table>_id") plus its farmer column (the
# table's "farmer" in store.json) and plot column: it replaces the uploaded row with that key, or
# is appended. The local id is a device row number, so it is kept only inside the hidden "_key"
# and never served back (a fresh install numbers its rows itself); "_" keys are never served.
# Every stored row gets flag 20; JSON nulls are left out. Server numbers the server hands out
# (plot_id, picture_id) start above 1000, clear of the ids that patches and changes carry.
UPLOADS = {
    'plot': ('plot', {'plot_id': 'plot_farmer_plot_id'}, 'plot_farmer_plot_id'),
    'crop_management_activity_data': ('crop_management_activity_data',
                                      {'crop_management_activity_data_batch': 'batch'}, 'crop_management_activity_data_plot_id'),
    'pest_disease_alert': ('pest_disease_alert', {'pest_disease_alert_crop_pest_disease_other': 'pest_disease_alert_disease_other'},
                           'pest_disease_alert_plot_id'),
    'plot_cultivated_area': ('plot_cultivated_area', {}, 'plot_cultivated_plot_id'),
    'farmer': ('picture', {'farmer_id': 'picture_referance_id', 'farmer_picture': 'picture_name'}, None),
    'sustinability_item_data': ('sustainability_item_data', {}, None),
}
for _t in ('plot_area', 'date_of_germination', 'plot_geo', 'harvest', 'packing_details', 'sample', 'goods_purchased',
           'crop_loss', 'fertilizer_data', 'pesticide_data', 'irrigation_data', 'visit_report'):
    UPLOADS[_t] = (_t, {}, _t + '_plot_id')


def user_of(token):
    return next((u for u in STORE['users'] if token and u['token'] == token), None)


def farmers_of(user):
    rows = STORE['tables']['user_farmer_mapping']['rows']
    return {r['user_farmer_mapping_farmer_id'] for r in rows
            if r['user_farmer_mapping_user_id'] == user['userid'] and r['user_farmer_mapping_season_id'] == user['season_id']}


def visible(name, user):
    """(id, row) of a table that this user gets; the id is the row's 1-based place in the table."""
    t = STORE['tables'][name]
    farmers = farmers_of(user)
    out = []
    for i, row in enumerate(t['rows'], 1):
        if 'crop' in t and row.get(t['crop']) != user['crop_id']:
            continue
        if 'user' in t and row.get(t['user']) != user['userid']:
            continue
        # pictures of pests and POP belong to the crop; only farmer pictures are per user
        scoped = 'farmer' in t and not (name == 'picture' and row.get('picture_table') != 'farmer')
        if scoped and row.get(t['farmer']) not in farmers:
            continue
        out.append((str(i), row))
    return out


def num(value):
    try:
        return int(str(value).strip())
    except (TypeError, ValueError):
        return 0


def reverse_count(user, q):
    typ = num(q.get('type'))
    if typ == 30 and 'patch_id' in q:   # API-6: user-specific change ids newer than patch_id
        after = num(q['patch_id'])
        return {'status': True, 'id': [c['id'] for c in STORE['user_changes']
                                        if c['user_id'] == user['userid'] and c['id'] > after]}
    if typ not in (10, 20, 30):
        return {'status': False, 'msg': 'Invalid type'}
    data = []
    for name, t in STORE['tables'].items():
        if t['type'] == typ:
            ids = [i for i, _ in visible(name, user)]
            data.append({'table': name, 'id': ids or None})
    answer = {'status': True, 'data': data}
    if typ == 10:
        answer.update(patch_id=STORE['snapshot']['patch_id'], user_patch_id=STORE['snapshot']['user_patch_id'])
    return answer


def reverse_data(user, q):
    try:
        req = json.loads(q.get('data', ''))
        name, ids = req['table'], [str(i) for i in req['id']]
    except (ValueError, KeyError, TypeError):
        return {'status': False, 'msg': 'Invalid data'}
    if name not in STORE['tables']:
        return {'status': False, 'msg': 'Invalid Table'}
    rows = dict(visible(name, user))
    missing = [i for i in ids if i not in rows]
    if missing:
        return {'status': False, 'msg': 'Unknown id %s in %s' % (missing[0], name)}
    return {'status': True, 'table_name': name,
            'data': [{k: v for k, v in rows[i].items() if not k.startswith('_')} for i in ids]}


def user_specific_data(user, q):
    try:
        ids = [num(i) for i in json.loads(q.get('data', ''))['id']]
    except (ValueError, KeyError, TypeError):
        return {'status': False, 'msg': 'Invalid data'}
    mine = {c['id']: c for c in STORE['user_changes'] if c['user_id'] == user['userid']}
    missing = [i for i in ids if i not in mine]
    if missing:
        return {'status': False, 'msg': 'Unknown change %s' % missing[0]}
    return {'status': True, 'patch': [{k: v for k, v in mine[i].items() if k not in ('id', 'user_id')} for i in ids]}


def apply_row(user, payload_table, row):
    table, renames, plot_col = UPLOADS[payload_table]
    if payload_table == 'sustinability_item_data':
        row = {k.replace('sustinability_item', 'sustainability_item'): v for k, v in row.items()}
    local_id = 'id' if 'id' in row else table + '_id'
    row = {renames.get(k, k): str(v) for k, v in row.items() if v is not None}
    key = [row.pop(local_id, '')] + [row.get(c, '') for c in (STORE['tables'][table]['farmer'], plot_col) if c]
    row['_key'] = '|'.join(key)
    row['flag'] = '20'
    rows = STORE['tables'][table]['rows']
    old = next((r for r in rows if r.get('_key') == row['_key']), None)
    if table == 'plot':
        row['plot_season_id'] = user['season_id']
        row['plot_id'] = old['plot_id'] if old else str(max([num(r.get('plot_id')) for r in rows] + [1000]) + 1)
    if table == 'picture':
        row.update(picture_table='farmer', picture_stage='10')
        row['picture_id'] = old['picture_id'] if old else str(max([num(r.get('picture_id')) for r in rows] + [1000]) + 1)
    if old is None:
        rows.append(row)
    else:
        rows[rows.index(old)] = row


def post_patch(user, q, files):
    patch_id = q.get('patch_id', '')
    if not patch_id:
        return {'status': False, 'msg': 'patch_id missing'}
    try:
        parts = json.loads(q.get('data_update', ''))['patch']
        work = [(p['table'], list(p['data'])) for p in parts]
    except (ValueError, KeyError, TypeError):
        return {'status': False, 'msg': 'Invalid data_update'}
    for table, _ in work:
        if table not in UPLOADS:
            return {'status': False, 'msg': 'Invalid Table %s' % table}
    for table, data in work:
        for row in data:
            apply_row(user, table, row)
    pic = files.get('pic')
    if pic and pic[0]:
        STORE['files'][pic[0]] = pic[1]
        STORE['pictures'].append(pic[0])
    STORE['uploaded_patch_ids'].append(patch_id)
    return {'status': True}


def post_db(user, q, files):
    if 'file' not in files:
        return {'status': False, 'msg': 'file missing'}
    name, data = files['file']
    STORE['db_uploads'].append({'name': name, 'size': len(data), 'type': q.get('type', '')})
    return {'status': True, 'msg': 'received %s %d bytes' % (name, len(data))}


def store_view():
    view = {k: v for k, v in STORE.items() if k not in ('files', 'training')}
    view['files'] = {k: len(v) for k, v in STORE['files'].items()}
    view['training'] = {k: len(v) for k, v in STORE['training'].items()}
    return view


def parse_multipart(body, ctype):
    """Text fields and file parts ({name: (filename, bytes)}) of a multipart/form-data body."""
    m = re.search(r'boundary="?([^";]+)"?', ctype)
    fields, files = {}, {}
    if not m:
        return fields, files
    for part in body.split(b'--' + m.group(1).encode())[1:]:
        if part.startswith(b'--'):
            break
        head, _, data = part.partition(b'\r\n\r\n')
        if data.endswith(b'\r\n'):
            data = data[:-2]
        head = head.decode('utf-8', 'replace')
        name = re.search(r'\bname="([^"]*)"', head)
        filename = re.search(r'\bfilename="([^"]*)"', head)
        if not name:
            continue
        if filename:
            files[name.group(1)] = (os.path.basename(filename.group(1)), data)
        else:
            fields[name.group(1)] = data.decode('utf-8', 'replace')
    return fields, files


API = {  # name -> (method, handler(user, params[, files]))
    'patch_count': ('POST', lambda u, q: {'status': True, 'patch_id': [
        p['id'] for p in STORE['patches'] if p['crop_id'] == (q.get('crop_id') or u['crop_id']) and p['id'] > num(q.get('patch_id'))]}),
    'patch': ('POST', lambda u, q: next(({'status': True, 'patch': p['patch'], 'patch_type': p['patch_type'], 'file_name': p['file_name']}
                                         for p in STORE['patches'] if p['id'] == num(q.get('patch_id')) and p['crop_id'] == u['crop_id']),
                                        {'status': False, 'msg': 'Unknown patch %s' % q.get('patch_id')})),
    'reverse_count': ('POST', reverse_count),
    'reverse_data': ('POST', reverse_data),
    'user_specific_data': ('POST', user_specific_data),
    'patch_fix': ('GET', lambda u, q: {'status': True, 'query': STORE['patch_fix'].get(u['crop_id'], '')}),
    'weather': ('GET', lambda u, q: {'status': True, 'place': u['place'], 'weather': STORE['weather'].get(u['place'], [])}),
    'post_patch': ('POST', post_patch),
    'post_db': ('POST', post_db),
}


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, code, data, ctype='application/json'):
        if not isinstance(data, bytes):
            data = json.dumps(data, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(data)

    def body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', ''):
            out = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    self.rfile.readline()
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def handle_any(self):
        url = urlsplit(self.path)
        path = unquote(url.path).lstrip('/')
        q = {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        body = self.body() if self.command == 'POST' else b''
        ctype = self.headers.get('Content-Type', '')
        files = {}
        if ctype.startswith('application/x-www-form-urlencoded'):
            q.update({k: v[0] for k, v in parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True).items()})
        elif ctype.startswith('multipart/form-data'):
            fields, files = parse_multipart(body, ctype)
            q.update(fields)
        kind, _, name = path.partition('/')
        with LOCK:
            if self.command in ('GET', 'HEAD') and kind in ('files', 'training'):
                data = STORE[kind].get(name) if name and '/' not in name else None
                if data is None:
                    return self.send(404, {'status': False, 'msg': 'Not found'})
                return self.send(200, data, mimetypes.guess_type(name)[0] or 'application/octet-stream')
            if path == 'stub/store' and self.command == 'GET':
                return self.send(200, store_view())
            if kind != 'api' or (name not in API and name != 'licence'):
                return self.send(404, {'status': False, 'msg': 'Not found'})
            if name == 'licence':   # a licence check this stand-in never passes
                return self.send(200, {'status': False, 'msg': 'Invalid licence key'})
            method, handler = API[name]
            if self.command not in (method, 'HEAD' if method == 'GET' else method):
                return self.send(405, {'status': False, 'msg': 'Use %s' % method})
            user = user_of(q.get('token'))
            if user is None:
                return self.send(200, {'status': False, 'msg': INVALID_TOKEN})
            answer = handler(user, q, files) if name in ('post_patch', 'post_db') else handler(user, q)
            return self.send(200, answer)

    do_GET = do_POST = do_HEAD = handle_any


def main():
    ap = argparse.ArgumentParser(description='stand-in backend for tests and tries')
    ap.add_argument('--port', type=int, default=0)
    port = ap.parse_args().port
    STORE.update(load_store())
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    server.daemon_threads = True
    print('listening on %d' % server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
