// Stand-in for the stream servers: the players' embed pages (auto, prime and mars servers, and the
// live embed host LiveFragment names), each naming an HLS playlist that this file writes itself,
// served only with the embed page's Referer as a stream server would, and its MPEG-TS segments.
'use strict';
const cat = require('./data/catalogue.json');

const SEGMENT_SECONDS = 6;
const LIVE_MINUTES = 120;
const EPISODE_MINUTES = 45;

function minutes(kind, id) {
  if (kind === 'movie') {
    const m = cat.movies.find((t) => String(t.id) === id);
    return m && (m.runtime || 100);
  }
  if (kind === 'tv') {
    const [show, s, e] = id.split('-');
    const t = cat.shows.find((x) => String(x.id) === show);
    const season = t && t.seasons.find((x) => String(x.season_number) === s);
    return season && season.episodes[Number(e) - 1] ? EPISODE_MINUTES : undefined;
  }
  return LIVE_MINUTES;
}

function embedPage(host, key) {
  const src = `https://${host}/hls/${key}/index.m3u8`;
  return `<!doctype html><html><head><title>Player</title></head><body style="margin:0;background:#000">
<video id="v" controls autoplay style="width:100%;height:100%" src="${src}"></video></body></html>`;
}

// 188-byte transport stream packets on the null PID: a well-formed segment with no programme.
function segment() {
  const packet = Buffer.alloc(188, 0xff);
  packet.set([0x47, 0x1f, 0xff, 0x10], 0);
  return Buffer.concat(Array(16).fill(packet));
}

module.exports = {
  hosts: ['auto.stream.example', 'prime.stream.example', 'mars.stream.example', 'gooz.aapmains.net'],
  handle({ req, host, path, reply }) {
    let m;
    if ((m = path.match(/^\/embed\/movie\/(\d+)$/))) {
      return minutes('movie', m[1]) ? reply(200, embedPage(host, `movie-${m[1]}`), 'text/html') : reply(404, 'no such title', 'text/plain');
    }
    if ((m = path.match(/^\/embed\/tv\/(\d+)\/(\d+)\/(\d+)$/))) {
      const key = `tv-${m[1]}-${m[2]}-${m[3]}`;
      return minutes('tv', key.slice(3)) ? reply(200, embedPage(host, key), 'text/html') : reply(404, 'no such episode', 'text/plain');
    }
    if ((m = path.match(/^\/(?:embed\/live|new-stream-embed)\/([\w-]+)$/))) return reply(200, embedPage(host, `live-${m[1]}`), 'text/html');
    if ((m = path.match(/^\/hls\/(movie|tv|live)-([\w-]+)\/index\.m3u8$/))) {
      if (!String(req.headers.referer || '').startsWith(`https://${host}/`)) return reply(403, 'missing referer', 'text/plain');
      const total = minutes(m[1], m[2]);
      if (!total) return reply(404, 'no such stream', 'text/plain');
      const count = Math.ceil((total * 60) / SEGMENT_SECONDS);
      const lines = ['#EXTM3U', '#EXT-X-VERSION:3', `#EXT-X-TARGETDURATION:${SEGMENT_SECONDS}`, '#EXT-X-MEDIA-SEQUENCE:0', '#EXT-X-PLAYLIST-TYPE:VOD'];
      for (let i = 0; i < count; i++) lines.push(`#EXTINF:${SEGMENT_SECONDS}.0,`, `seg${i}.ts`);
      lines.push('#EXT-X-ENDLIST');
      return reply(200, lines.join('\n') + '\n', 'application/vnd.apple.mpegurl');
    }
    if (/^\/hls\/[\w-]+\/seg\d+\.ts$/.test(path)) return reply(200, segment(), 'video/mp2t');
    return false;
  },
};
