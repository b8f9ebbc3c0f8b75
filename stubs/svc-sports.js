// Stand-in for the live sports API (SportsRetrofitClient.BASE_URL, streamed.pk/api/) and its
// badge and poster images, from data/sports.json. Match times are set relative to the request
// time, so some matches are always live and some upcoming; PUT /__clock?minutes=N schedules every
// match N minutes later (a test's way to see an hour with nothing live).
'use strict';
const data = require('./data/sports.json');
const tmdb = require('./svc-tmdb.js');

const MIN = 60000;
let shiftMinutes = 0;

function matches() {
  const now = Date.now();
  return data.matches.map(({ startsInMinutes, minutes, ...m }) => {
    const start = startsInMinutes + shiftMinutes;
    return { ...m, date: now + start * MIN, live: start <= 0 && start + minutes > 0 };
  });
}
const strip = ({ live, ...m }) => m;
// "Today" is the coming day, so late-evening requests still see the next matches.
const today = (m) => m.live || (m.date > Date.now() && m.date < Date.now() + 24 * 60 * MIN);

module.exports = {
  hosts: ['streamed.pk'],
  handle({ req, path, query, reply }) {
    let m;
    if (path === '/__clock' && req.method === 'PUT') {
      shiftMinutes = Number(query.get('minutes') || 0);
      return reply(200, { ok: true });
    }
    if (path.startsWith('/api/images/')) return tmdb.image(path, reply);
    if (path === '/api/sports') return reply(200, data.sports);
    if (path === '/api/matches/live') return reply(200, matches().filter((x) => x.live).map(strip));
    if (path === '/api/matches/live/popular') return reply(200, matches().filter((x) => x.live && x.popular).map(strip));
    if (path === '/api/matches/all-today') return reply(200, matches().filter(today).map(strip));
    if ((m = path.match(/^\/api\/matches\/([\w-]+)$/))) {
      if (!data.sports.some((s) => s.id === m[1])) return reply(404, { error: 'unknown sport' });
      return reply(200, matches().filter((x) => x.category === m[1]).map(strip));
    }
    if ((m = path.match(/^\/api\/stream\/([\w-]+)\/([\w-]+)$/))) {
      const streams = data.streams[`${m[1]}/${m[2]}`];
      return streams ? reply(200, streams) : reply(404, { error: 'no such source' });
    }
    return false;
  },
};
