// Stand-in for every server the app talks to: one HTTPS server on 127.0.0.1:443 that routes by
// Host header to the small services beside it (each file says what it stands in for).
// Usage: node server.js CERT KEY
'use strict';
const fs = require('fs');
const https = require('https');

const services = {};
for (const name of fs.readdirSync(__dirname).filter((f) => f.startsWith('svc-'))) {
  const svc = require('./' + name);
  for (const host of svc.hosts) services[host] = svc;
}

function reply(res, code, body, type = 'application/json') {
  const data = typeof body === 'string' || Buffer.isBuffer(body) ? body : JSON.stringify(body);
  res.writeHead(code, { 'Content-Type': type, 'Content-Length': Buffer.byteLength(data) });
  res.end(data);
}

const server = https.createServer({ cert: fs.readFileSync(process.argv[2]), key: fs.readFileSync(process.argv[3]) },
  (req, res) => {
    const chunks = [];
    req.on('data', (c) => chunks.push(c));
    req.on('end', () => {
      const host = (req.headers.host || '').split(':')[0];
      const url = new URL(req.url, 'https://' + host);
      const raw = Buffer.concat(chunks).toString();
      let body = {};
      try { body = raw ? JSON.parse(raw) : {}; } catch (e) { body = null; }
      const svc = services[host];
      if (url.pathname === '/__ready') return reply(res, 200, { ok: true });
      if (!svc) return reply(res, 404, { error: 'unknown host ' + host });
      try {
        if (svc.handle({ req, res, host, url, path: url.pathname, query: url.searchParams, body, reply: (c, b, t) => reply(res, c, b, t) }) === false) {
          reply(res, 404, { error: 'not found' });
        }
      } catch (e) {
        console.error(e);
        reply(res, 500, { error: String(e) });
      }
    });
  });

for (const svc of new Set(Object.values(services))) if (svc.attach) svc.attach(server);
server.listen(443, '127.0.0.1', () => console.log('stubs listening on 127.0.0.1:443'));
