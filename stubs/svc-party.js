// Stand-in for the watch-party server (PartyClient.BASE_URL): socket.io rooms with a host, ready
// flags and a countdown, relaying sync, host position, chat and typing between members.
'use strict';
const { Server } = require('socket.io');

const rooms = new Map(); // code -> room
const COUNTDOWN_SECONDS = 3;
const CODE_CHARS = 'ABCDEFGHJKLMNPQRSTUVWXYZ23456789';

function newCode() {
  let code;
  do {
    code = Array.from({ length: 6 }, () => CODE_CHARS[Math.floor(Math.random() * CODE_CHARS.length)]).join('');
  } while (rooms.has(code));
  return code;
}

function state(room) {
  const { code, hostId, mediaType, mediaId, title, season, episode, started, embedUrls } = room;
  const members = [...room.members.values()].map((m) => ({ ...m, isHost: m.id === hostId }));
  return { code, hostId, mediaType, mediaId, title, season, episode, started, embedUrls, members };
}

function attach(server) {
  const io = new Server(server, { transports: ['websocket'] });
  io.on('connection', (socket) => {
    let room = null;
    const update = () => io.to(room.code).emit('room_update', state(room));

    function leave() {
      if (!room) return;
      const r = room;
      room = null;
      socket.leave(r.code);
      r.members.delete(socket.id);
      if (r.members.size === 0) return rooms.delete(r.code);
      if (r.hostId === socket.id) {
        r.hostId = r.members.keys().next().value;
        io.to(r.code).emit('host_changed', { hostId: r.hostId });
      }
      io.to(r.code).emit('room_update', state(r));
    }

    socket.on('create_room', (b, ack) => {
      leave();
      b = b || {};
      room = {
        code: newCode(), hostId: socket.id, mediaType: b.mediaType || 'movie', mediaId: b.mediaId || 0,
        title: b.title || '', season: b.season || 1, episode: b.episode || 1, started: false,
        embedUrls: Array.isArray(b.embedUrls) ? b.embedUrls : [], members: new Map(),
      };
      room.members.set(socket.id, { id: socket.id, name: b.name || 'Guest', avatar: b.avatar || '', ready: false });
      rooms.set(room.code, room);
      socket.join(room.code);
      if (ack) ack({ ok: true, code: room.code });
      update();
    });

    socket.on('join_room', (b, ack) => {
      const r = rooms.get(String((b && b.code) || '').toUpperCase());
      if (!r) return ack && ack({ ok: false });
      if (r.started) return ack && ack({ ok: false, error: 'That party has already started' });
      leave();
      room = r;
      room.members.set(socket.id, { id: socket.id, name: b.name || 'Guest', avatar: b.avatar || '', ready: false });
      socket.join(room.code);
      if (ack) ack({ ok: true });
      update();
    });

    socket.on('set_ready', (b) => {
      if (!room) return;
      room.members.get(socket.id).ready = !!(b && b.ready);
      const everyone = [...room.members.values()].every((m) => m.ready);
      if (everyone && !room.started) {
        room.started = true;
        io.to(room.code).emit('start_countdown', { startAt: Date.now() + COUNTDOWN_SECONDS * 1000, seconds: COUNTDOWN_SECONDS });
      }
      update();
    });

    socket.on('time_sync', (_clientSend, ack) => ack && ack({ serverTime: Date.now() }));

    // Only the host drives playback.
    socket.on('sync', (b) => room && room.hostId === socket.id && socket.to(room.code).emit('sync', b));
    socket.on('host_position', (b) => room && room.hostId === socket.id && socket.to(room.code).emit('host_position', b));

    socket.on('chat', (b) => {
      const text = String((b && b.text) || '').trim();
      if (!room || !text) return;
      const m = room.members.get(socket.id);
      io.to(room.code).emit('chat', { name: m.name, avatar: m.avatar, text, at: Date.now() });
    });

    socket.on('typing', (b) => {
      if (!room) return;
      const m = room.members.get(socket.id);
      socket.to(room.code).emit('typing', { id: m.id, name: m.name, avatar: m.avatar, typing: !!(b && b.typing) });
    });

    socket.on('leave_room', leave);
    socket.on('disconnect', leave);
  });
}

module.exports = { hosts: ['watch-party.example'], handle: () => false, attach };
