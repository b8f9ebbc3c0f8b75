// Stand-in for the account backend (BackendClient.BASE_URL, accounts.example/api/): register and
// log in, bearer tokens, and per-user profile, favourites and continue-watching, plus QR pairing.
// A pairing is claimed with POST pair/claim {code} by a signed-in user, as the phone would.
// Everything lives in memory for the life of the server.
'use strict';
const crypto = require('crypto');

const users = new Map();     // email -> {id, email, username, salt, hash, profile, favorites, continue}
const tokens = new Map();    // token -> email
const pairings = new Map();  // pairing id -> {code, expires, token}
const PAIR_SECONDS = 300;

const hash = (salt, password) => crypto.createHash('sha256').update(salt + ':' + password).digest('hex');
const publicUser = (u) => ({ id: u.id, email: u.email, username: u.username });
const key = (type, id) => `${type}/${id}`;

function session(u) {
  const token = crypto.randomBytes(24).toString('hex');
  tokens.set(token, u.email);
  return { token, user: publicUser(u) };
}

function signedIn(req) {
  const m = (req.headers.authorization || '').match(/^Bearer (\S+)$/);
  return m && tokens.has(m[1]) ? users.get(tokens.get(m[1])) : null;
}

module.exports = {
  hosts: ['accounts.example'],
  handle({ req, path, query, body, reply }) {
    if (!path.startsWith('/api/')) return false;
    const route = req.method + ' ' + path.slice(5);
    if (body === null) return reply(400, { error: 'malformed JSON' });

    if (route === 'POST auth/register') {
      const email = String(body.email || '').trim().toLowerCase();
      if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(email) || String(body.password || '').length < 6) {
        return reply(400, { error: 'a valid email and a password of 6 or more characters are needed' });
      }
      if (users.has(email)) return reply(409, { error: 'email already registered' });
      const salt = crypto.randomBytes(8).toString('hex');
      const u = {
        id: crypto.randomUUID(), email, username: body.username ? String(body.username) : null, salt,
        hash: hash(salt, body.password), profile: {}, favorites: new Map(), continue: new Map(),
      };
      users.set(email, u);
      return reply(201, session(u));
    }
    if (route === 'POST auth/login') {
      const u = users.get(String(body.email || '').trim().toLowerCase());
      if (!body.email || !body.password) return reply(400, { error: 'email and password are needed' });
      if (!u || u.hash !== hash(u.salt, body.password)) return reply(401, { error: 'wrong email or password' });
      return reply(200, session(u));
    }
    if (route === 'POST pair/start') {
      const id = crypto.randomUUID();
      const code = String(crypto.randomInt(100000, 1000000));
      pairings.set(id, { code, expires: Date.now() + PAIR_SECONDS * 1000, token: null });
      return reply(200, { pairing_id: id, code, pair_url: `https://accounts.example/pair?code=${code}`, expires_in: PAIR_SECONDS });
    }
    if (route === 'GET pair/status') {
      const p = pairings.get(query.get('id'));
      if (!p) return reply(404, { error: 'unknown pairing' });
      if (p.token) return reply(200, { claimed: true, token: p.token, user: publicUser(users.get(tokens.get(p.token))) });
      return reply(200, { claimed: false, expired: Date.now() > p.expires });
    }

    const u = signedIn(req);
    if (!u) return reply(401, { error: 'not signed in' });
    let m;
    if (route === 'POST pair/claim') {
      const p = [...pairings.values()].find((x) => x.code === String(body.code) && !x.token && Date.now() <= x.expires);
      if (!p) return reply(404, { error: 'no such pairing code' });
      p.token = session(u).token;
      return reply(200, { ok: true });
    }
    if (route === 'GET profile') return reply(200, u.profile);
    if (route === 'PUT profile') {
      u.profile = { avatar: body.avatar ?? null, pinHash: body.pinHash ?? null };
      return reply(200, { ok: true });
    }
    if (route === 'GET favorites') return reply(200, { favorites: [...u.favorites.values()] });
    if (route === 'PUT favorites') {
      if (!Number.isInteger(body.media_id) || !['movie', 'tv'].includes(body.media_type)) return reply(400, { error: 'media_id and media_type are needed' });
      u.favorites.set(key(body.media_type, body.media_id), { media_id: body.media_id, media_type: body.media_type });
      return reply(200, { ok: true });
    }
    if (route === 'DELETE favorites') { u.favorites.clear(); return reply(200, { ok: true }); }
    if ((m = route.match(/^DELETE favorites\/(\w+)\/(\d+)$/))) {
      return reply(200, { ok: u.favorites.delete(key(m[1], Number(m[2]))) });
    }
    if (route === 'GET continue') {
      return reply(200, { items: [...u.continue.values()].sort((a, b) => b.updated_at - a.updated_at) });
    }
    if (route === 'PUT continue') {
      if (!Number.isInteger(body.media_id) || !['movie', 'tv'].includes(body.media_type) || !Number.isInteger(body.position_sec)) {
        return reply(400, { error: 'media_id, media_type and position_sec are needed' });
      }
      const { media_id, media_type, position_sec, duration_sec, title, poster_path, backdrop_path } = body;
      u.continue.set(key(media_type, media_id), { media_id, media_type, position_sec, duration_sec, title, poster_path, backdrop_path, updated_at: Date.now() });
      return reply(200, { ok: true });
    }
    if (route === 'DELETE continue') { u.continue.clear(); return reply(200, { ok: true }); }
    if ((m = route.match(/^DELETE continue\/(\w+)\/(\d+)$/))) {
      return reply(200, { ok: u.continue.delete(key(m[1], Number(m[2]))) });
    }
    return false;
  },
};
