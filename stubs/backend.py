"""Stand-in for the app's backend, which can't be had here: on the loopback it answers the app's
envelope (method, data), serves the policy pages and prints each SMS code that it issues."""
import json
import os
import random
import re
import sys
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

CITIES = json.load(open(os.path.join(os.path.dirname(__file__), 'cities.json'), encoding='utf-8'))
PAGES = ('fwxy', 'yszc', 'sqs')
codes = {}


def answer(method, data, pages):
    if method == 'app.file.get':
        return 200, {page: pages + page for page in PAGES}
    if method == 'user.get.captcha':
        mobile = data.get('mobile', '')
        if not re.fullmatch(r'1\d{10}', mobile):
            return 400, '手机号格式错误'
        codes[mobile] = '%06d' % random.SystemRandom().randrange(1000000)
        print('SMS to', mobile, '验证码', codes[mobile], flush=True)
        return 200, None
    if method == 'sggj.user.login':
        code = codes.pop(data.get('account'), None)
        if not code or code != data.get('mobileCode'):
            return 401, '验证码错误'
        return 200, {'mobile': data['account'], 'sid': uuid.uuid4().hex}
    if method == 'weather.get':
        return weather(data.get('location', ''))
    return 404, '未知方法 %s' % method


def weather(location):
    # a city by its name, or for "latitude,longitude" the nearest city's weather there
    try:
        lat, lon = map(float, location.split(','))
    except ValueError:
        city = next((city for city in CITIES if city['city'] == location.strip()), None)
        return (200, city) if city else (404, '没有找到城市 ' + location)
    city = min(CITIES, key=lambda city: (city['lat'] - lat) ** 2 + (city['lon'] - lon) ** 2)
    return 200, dict(city, lat=lat, lon=lon)


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body, kind):
        data = body.encode()
        self.send_response(status)
        self.send_header('Content-Type', kind + '; charset=utf-8')
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        found = self.path in ['/page/' + page for page in PAGES]
        self.reply(200 if found else 404, '<html><body>%s</body></html>' % self.path, 'text/html')

    def do_POST(self):
        try:
            request = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
            pages = 'http://%s/page/' % self.headers['Host']
            code, result = answer(request.get('method'), request.get('data') or {}, pages)
            body = {'code': 200, 'message': '成功', 'result': result} if code == 200 else {'code': code, 'message': result}
        except (ValueError, TypeError, AttributeError):
            body = {'code': 400, 'message': '请求格式错误'}
        self.reply(200, json.dumps(body, ensure_ascii=False), 'application/json')


server = ThreadingHTTPServer(('localhost', int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
print('Backend stand-in at http://localhost:%d/' % server.server_port, flush=True)
server.serve_forever()
