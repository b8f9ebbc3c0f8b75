// Stand-ins for the small outside services: OMDb ratings (www.omdbapi.com) from the catalogue's
// IMDb ids, the subtitle search and its .vtt/.srt files (subtitles.example), and the update feed
// with its apk (updates.example, data/update.json).
'use strict';
const path = require('path');
const fs = require('fs');
const cat = require('./data/catalogue.json');

const titles = () => [...cat.movies.map((t) => ({ ...t, type: 'movie', name: t.title })), ...cat.shows.map((t) => ({ ...t, type: 'tv' }))];

function omdb(query, reply) {
  if (!query.get('apikey')) return reply(401, { Response: 'False', Error: 'No API key provided.' });
  const t = titles().find((x) => x.imdb_id && x.imdb_id === query.get('i'));
  if (!t) return reply(200, { Response: 'False', Error: 'Incorrect IMDb ID.' });
  const ratings = [{ Source: 'Internet Movie Database', Value: `${t.vote_average.toFixed(1)}/10` }];
  if (t.rotten_tomatoes) ratings.push({ Source: 'Rotten Tomatoes', Value: t.rotten_tomatoes });
  return reply(200, { Title: t.name, imdbID: t.imdb_id, imdbRating: t.vote_count ? t.vote_average.toFixed(1) : 'N/A', Ratings: ratings, Response: 'True' });
}

function subtitleSearch(req, query, reply) {
  if (!req.headers['api-key']) return reply(401, { message: 'Api-Key header is missing' });
  const t = titles().find((x) => String(x.id) === query.get('tmdb_id') && x.type === query.get('type'));
  if (!t) return reply(200, { data: [] });
  const ep = t.type === 'tv' ? `-${query.get('season') || 1}-${query.get('episode') || 1}` : '';
  const data = (t.subtitles || []).map(([language, downloads, trusted, hi, format], n) => ({
    language, downloads, trusted, hearing_impaired: hi,
    url: `https://subtitles.example/files/${t.id}${ep}-${language}-${n}.${format}`,
  }));
  return reply(200, { data });
}

function subtitleFile(name, reply) {
  const m = name.match(/^(\d+)(?:-\d+-\d+)?-(\w+)-\d+\.(vtt|srt)$/);
  const t = m && titles().find((x) => String(x.id) === m[1]);
  if (!t) return reply(404, 'no such file', 'text/plain');
  const cues = [[1, 4, t.name], [5, 9, `[${m[2]}] ${t.overview}`]];
  const stamp = (s, sep) => `00:00:${String(s).padStart(2, '0')}${sep}000`;
  const body = m[3] === 'vtt'
    ? 'WEBVTT\n\n' + cues.map(([a, b, text]) => `${stamp(a, '.')} --> ${stamp(b, '.')}\n${text}\n`).join('\n')
    : cues.map(([a, b, text], i) => `${i + 1}\n${stamp(a, ',')} --> ${stamp(b, ',')}\n${text}\n`).join('\n');
  return reply(200, body, m[3] === 'vtt' ? 'text/vtt' : 'application/x-subrip');
}

module.exports = {
  hosts: ['www.omdbapi.com', 'subtitles.example', 'updates.example'],
  handle({ req, host, path: p, query, reply }) {
    if (host === 'www.omdbapi.com') return p === '/' ? omdb(query, reply) : false;
    if (host === 'subtitles.example') {
      if (p === '/api/v1/subtitles') return subtitleSearch(req, query, reply);
      return p.startsWith('/files/') ? subtitleFile(p.slice(7), reply) : false;
    }
    const feed = JSON.parse(fs.readFileSync(path.join(__dirname, 'data/update.json'), 'utf8'));
    if (p === '/update.json') return reply(200, feed);
    if (p === new URL(feed.url).pathname) return reply(200, Buffer.alloc(feed.size, 0x5a), 'application/vnd.android.package-archive');
    return false;
  },
};
