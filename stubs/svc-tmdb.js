// Stand-in for the TMDB v3 API (api.themoviedb.org/3) and its image host (image.tmdb.org): answers
// the calls of the app's TmdbApi from data/catalogue.json, and draws a solid PNG for every image.
'use strict';
const zlib = require('zlib');
const crypto = require('crypto');
const cat = require('./data/catalogue.json');

const DAY = 86400000;
const PAGE = 20;

// "-12" / "+40" in the data are days before / after today, so some titles are always recent.
function date(d) {
  if (!d || !/^[+-]\d+$/.test(d)) return d;
  return new Date(Date.now() + Number(d) * DAY).toISOString().slice(0, 10);
}
const today = () => new Date().toISOString().slice(0, 10);
const person = (id) => cat.people.find((p) => p.id === id);

function summary(t, type, withType) {
  const item = {
    id: t.id, overview: t.overview, poster_path: t.poster_path, backdrop_path: t.backdrop_path,
    vote_average: t.vote_average, vote_count: t.vote_count, popularity: t.popularity, genre_ids: t.genre_ids,
  };
  if (type === 'movie') Object.assign(item, { title: t.title, release_date: date(t.release_date) });
  else Object.assign(item, { name: t.name, first_air_date: date(t.first_air_date) });
  if (withType) item.media_type = type;
  return item;
}
const all = (type) => (type === 'movie' ? cat.movies : cat.shows);
const released = (t) => date(t.release_date || t.first_air_date);
const sorters = {
  'popularity.desc': (a, b) => b.popularity - a.popularity,
  'vote_average.desc': (a, b) => b.vote_average - a.vote_average,
  'primary_release_date.desc': (a, b) => released(b).localeCompare(released(a)),
  'first_air_date.desc': (a, b) => released(b).localeCompare(released(a)),
};

function page(list, query, map) {
  const p = Math.max(1, Number(query.get('page') || 1));
  return {
    page: p, total_results: list.length, total_pages: Math.max(1, Math.ceil(list.length / PAGE)),
    results: list.slice((p - 1) * PAGE, p * PAGE).map(map),
  };
}
const listOf = (type, filter, sort, query, withType) =>
  page(all(type).filter(filter).sort(sorters[sort]), query, (t) => summary(t, type, withType));

function discover(type, q) {
  const field = type === 'movie' ? 'primary_release_date' : 'first_air_date';
  const genres = (q.get('with_genres') || '').split(',').filter(Boolean).map(Number);
  const gte = q.get(field + '.gte');
  const lte = q.get(field + '.lte');
  const votes = Number(q.get('vote_count.gte') || 0);
  const sort = sorters[q.get('sort_by')] ? q.get('sort_by') : 'popularity.desc';
  return listOf(type, (t) => genres.every((g) => t.genre_ids.includes(g)) &&
    (!gte || released(t) >= gte) && (!lte || released(t) <= lte) && t.vote_count >= votes, sort, q);
}

function similar(type, id, q) {
  const src = all(type).find((t) => t.id === id);
  if (!src) return null;
  const shared = (t) => t.genre_ids.filter((g) => src.genre_ids.includes(g)).length;
  const list = all(type).filter((t) => t.id !== id && shared(t) > 0)
    .sort((a, b) => shared(b) - shared(a) || b.popularity - a.popularity);
  return page(list, q, (t) => summary(t, type));
}

function detail(type, t, append) {
  const d = summary(t, type);
  d.genres = t.genre_ids.map((g) => ({ id: g, name: cat.genres[type][g] || 'Other' }));
  d.imdb_id = type === 'movie' ? t.imdb_id : undefined;
  if (type === 'movie') d.runtime = t.runtime;
  else {
    d.number_of_seasons = t.seasons.filter((s) => s.season_number > 0).length;
    d.seasons = t.seasons.map((s) => ({ season_number: s.season_number, name: s.name, episode_count: s.episodes.length }));
    d.created_by = t.created_by.map(person).map((p) => ({ id: p.id, name: p.name, profile_path: p.profile_path }));
  }
  const castOf = (c, i) => ({ id: c[0], name: person(c[0]).name, character: c[1], profile_path: person(c[0]).profile_path, order: i });
  const sections = {
    credits: () => ({
      cast: t.cast.map(castOf),
      crew: (t.crew || []).map((c) => ({ id: c[0], name: person(c[0]).name, job: c[1], profile_path: person(c[0]).profile_path })),
    }),
    videos: () => ({ results: t.videos.map(([key, kind]) => ({ key, site: 'YouTube', type: kind, name: kind })) }),
    external_ids: () => ({ imdb_id: t.imdb_id }),
    release_dates: () => ({
      results: Object.entries(t.certifications || {}).map(([cc, cert]) => ({
        iso_3166_1: cc, release_dates: [{ certification: '', type: 1 }, { certification: cert, type: 3 }],
      })),
    }),
    content_ratings: () => ({ results: Object.entries(t.ratings || {}).map(([cc, rating]) => ({ iso_3166_1: cc, rating })) }),
    images: () => ({
      logos: t.logos.map(([file_path, lang]) => ({ file_path, iso_639_1: lang })),
      posters: t.posters.map(([file_path, lang]) => ({ file_path, iso_639_1: lang })),
      backdrops: t.backdrop_path ? [{ file_path: t.backdrop_path, iso_639_1: null }] : [],
    }),
    translations: () => ({
      translations: Object.entries(t.translations).map(([lang, overview]) => ({ iso_639_1: lang, data: { overview } })),
    }),
    'watch/providers': () => ({ results: {} }),
  };
  for (const s of append) if (sections[s]) d[s] = sections[s]();
  return d;
}

function personDetail(p, append) {
  const d = Object.assign({}, p);
  if (append.includes('combined_credits')) {
    const credits = [];
    for (const type of ['movie', 'tv']) {
      for (const t of all(type)) {
        const role = t.cast.find((c) => c[0] === p.id);
        if (role) credits.push(Object.assign(summary(t, type, true), { character: role[1] }));
      }
    }
    d.combined_credits = { cast: credits };
  }
  return d;
}

// A solid PNG whose colour comes from the image path, so each picture is told apart.
function png(path, width, height) {
  const [r, g, b] = crypto.createHash('md5').update(path).digest();
  const row = Buffer.alloc(1 + width * 3);
  for (let x = 0; x < width; x++) row.set([r, g, b], 1 + x * 3);
  const raw = Buffer.concat(Array(height).fill(row));
  const crcTable = Array.from({ length: 256 }, (_, n) => {
    let c = n;
    for (let k = 0; k < 8; k++) c = c & 1 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
    return c >>> 0;
  });
  const crc = (buf) => { let c = 0xffffffff; for (const x of buf) c = crcTable[(c ^ x) & 0xff] ^ (c >>> 8); return (c ^ 0xffffffff) >>> 0; };
  const chunk = (type, data) => {
    const len = Buffer.alloc(4); len.writeUInt32BE(data.length);
    const body = Buffer.concat([Buffer.from(type), data]);
    const sum = Buffer.alloc(4); sum.writeUInt32BE(crc(body));
    return Buffer.concat([len, body, sum]);
  };
  const ihdr = Buffer.alloc(13);
  ihdr.writeUInt32BE(width, 0); ihdr.writeUInt32BE(height, 4); ihdr.set([8, 2, 0, 0, 0], 8);
  return Buffer.concat([Buffer.from([137, 80, 78, 71, 13, 10, 26, 10]), chunk('IHDR', ihdr),
    chunk('IDAT', zlib.deflateSync(raw)), chunk('IEND', Buffer.alloc(0))]);
}

const routes = [
  [/^\/trending\/all\/week$/, (m, q) => page([...cat.movies.map((t) => summary(t, 'movie', true)), ...cat.shows.map((t) => summary(t, 'tv', true))]
    .sort((a, b) => b.popularity - a.popularity), q, (x) => x)],
  [/^\/trending\/(movie|tv)\/week$/, (m, q) => listOf(m[1], () => true, 'popularity.desc', q, true)],
  [/^\/movie\/popular$/, (m, q) => listOf('movie', (t) => released(t) <= today(), 'popularity.desc', q)],
  [/^\/movie\/top_rated$/, (m, q) => listOf('movie', (t) => t.vote_count > 0, 'vote_average.desc', q)],
  [/^\/movie\/now_playing$/, (m, q) => listOf('movie', (t) => released(t) <= today() && released(t) >= date('-45'), 'popularity.desc', q)],
  [/^\/movie\/upcoming$/, (m, q) => listOf('movie', (t) => released(t) > today(), 'popularity.desc', q)],
  [/^\/tv\/popular$/, (m, q) => listOf('tv', () => true, 'popularity.desc', q)],
  [/^\/tv\/top_rated$/, (m, q) => listOf('tv', (t) => t.vote_count > 0, 'vote_average.desc', q)],
  [/^\/tv\/on_the_air$/, (m, q) => listOf('tv', (t) => t.in_production, 'popularity.desc', q)],
  [/^\/search\/multi$/, (m, q) => {
    const words = (q.get('query') || '').toLowerCase().trim();
    if (!words) return page([], q, (x) => x);
    const hits = [
      ...cat.movies.filter((t) => t.title.toLowerCase().includes(words)).map((t) => summary(t, 'movie', true)),
      ...cat.shows.filter((t) => t.name.toLowerCase().includes(words)).map((t) => summary(t, 'tv', true)),
      ...cat.people.filter((p) => p.name.toLowerCase().includes(words))
        .map((p) => ({ id: p.id, name: p.name, media_type: 'person', profile_path: p.profile_path, popularity: 1 })),
    ].sort((a, b) => b.popularity - a.popularity);
    return page(hits, q, (x) => x);
  }],
  [/^\/discover\/(movie|tv)$/, (m, q) => discover(m[1], q)],
  [/^\/(movie|tv)\/(\d+)\/(similar|recommendations)$/, (m, q) => similar(m[1], Number(m[2]), q)],
  [/^\/tv\/(\d+)\/season\/(\d+)$/, (m) => {
    const show = cat.shows.find((t) => t.id === Number(m[1]));
    const season = show && show.seasons.find((s) => s.season_number === Number(m[2]));
    if (!season) return null;
    return {
      season_number: season.season_number, name: season.name,
      episodes: season.episodes.map(([name, overview], i) => ({
        id: show.id * 1000 + season.season_number * 100 + i + 1, name, overview, season_number: season.season_number,
        episode_number: i + 1, still_path: `/s${show.id}_${season.season_number}_${i + 1}.jpg`,
      })),
    };
  }],
  [/^\/(movie|tv)\/(\d+)$/, (m, q) => {
    const t = all(m[1]).find((x) => x.id === Number(m[2]));
    return t && detail(m[1], t, (q.get('append_to_response') || '').split(','));
  }],
  [/^\/person\/(\d+)$/, (m, q) => {
    const p = person(Number(m[1]));
    return p && personDetail(p, (q.get('append_to_response') || '').split(','));
  }],
];

/** Any image path gets a solid picture of its own colour. */
function image(path, reply) {
  const m = path.match(/^\/t\/p\/(w(\d+)|h(\d+)|original)(\/.+)$/);
  const w = m ? Number(m[2] || 0) || Math.round(Number(m[3] || 600) * 2 / 3) : 160;
  return reply(200, png(m ? m[4] : path, Math.min(w, 320), Math.min(Math.round(w * 1.5), 480)), 'image/png');
}

module.exports = {
  hosts: ['api.themoviedb.org', 'image.tmdb.org'],
  image,
  handle({ host, path, query, reply }) {
    if (host === 'image.tmdb.org') return path.startsWith('/t/p/') ? image(path, reply) : false;
    if (!path.startsWith('/3/')) return false;
    if (!query.get('api_key')) return reply(401, { status_code: 7, status_message: 'Invalid API key: You must be granted a valid key.' });
    for (const [re, fn] of routes) {
      const m = path.slice(2).match(re);
      if (m) {
        const body = fn(m, query);
        return body ? reply(200, body) : reply(404, { status_code: 34, status_message: 'The resource you requested could not be found.' });
      }
    }
    return false;
  },
};
