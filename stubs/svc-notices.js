// Stand-in for the notice file host (NoticeChecker.NOTICE_URL): serves data/notice.json.
'use strict';
const fs = require('fs');
const path = require('path');

module.exports = {
  hosts: ['notices.example'],
  handle({ path: p, reply }) {
    if (p !== '/notice.json') return false;
    reply(200, fs.readFileSync(path.join(__dirname, 'data/notice.json'), 'utf8'));
  },
};
