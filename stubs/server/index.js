// Stand-in for the app's hosted Parse backend: parse-server on the local PostgreSQL cluster that
// run.sh starts, with the app's cloud code, a Facebook auth adapter for the stand-in account and,
// on the same port, the Facebook picture address the app fetches through the JVM's http proxy.
'use strict';

const fs = require('fs');
const path = require('path');

process.env.PARSE_SERVER_LOGS_FOLDER = 'null'; // log to stdout only (run.sh keeps it), no ./logs
const { ParseServer } = require('parse-server');
const FSFilesAdapter = require('@parse/fs-files-adapter');
const { PostgresStorageAdapter } = require('parse-server/lib/Adapters/Storage/Postgres/PostgresStorageAdapter');

process.chdir(__dirname); // the files adapter keeps uploads in ./files

const PORT = 1337;
const BASE_URL = `http://localhost:${PORT}`;
const PICTURE_PATH = '/placeholder/picture.png';
const PICTURE = fs.readFileSync(path.join(__dirname, 'placeholder-picture.png'));

// Plain-http requests that reach this port through a proxy setting carry an absolute URI
// ("GET http://graph.facebook.com/<id>/picture") or at least a Host header naming that host.
function facebookGraph(req, res, next) {
  let host = String(req.headers.host || '').replace(/:\d+$/, '').toLowerCase();
  let pathname = req.url.split('?')[0];
  if (/^https?:\/\//i.test(req.url)) {
    const url = new URL(req.url);
    host = url.hostname.toLowerCase();
    pathname = url.pathname;
  }
  const readOnly = req.method === 'GET' || req.method === 'HEAD';
  if (host === 'graph.facebook.com') {
    if (readOnly && /^\/(v[\d.]+\/)?[^/]+\/picture\/?$/.test(pathname)) {
      res.writeHead(302, { Location: BASE_URL + PICTURE_PATH, 'Content-Length': 0 });
    } else {
      res.writeHead(404, { 'Content-Length': 0 });
    }
    return res.end();
  }
  if (readOnly && pathname === PICTURE_PATH) {
    res.writeHead(200, { 'Content-Type': 'image/png', 'Content-Length': PICTURE.length });
    return res.end(req.method === 'HEAD' ? undefined : PICTURE);
  }
  return next();
}

// The hosted backend's MongoDB sorts a missing field below every value, PostgreSQL sorts NULL above
// them: sorted queries ask for MongoDB's order (users without a totalScore end the leaderboard).
const databaseAdapter = new PostgresStorageAdapter({
  uri: `postgres://postgres@localhost:${process.env.PG_PORT || 5433}/solretor`,
});
const any = databaseAdapter._client.any;
databaseAdapter._client.any = function (query, values) {
  if (typeof query === 'string') {
    query = query.replace(/ORDER BY [\s\S]*?(?=\s+LIMIT\s|\s+OFFSET\s|\s*$)/, order =>
      order.replace(/ ASC\b/g, ' ASC NULLS FIRST').replace(/ DESC\b/g, ' DESC NULLS LAST'));
  }
  return any.call(this, query, values);
};

ParseServer.startApp({
  databaseAdapter,
  appId: 'solretor',
  clientKey: 'solretor-client-key',
  masterKey: 'solretor-master-key',
  serverURL: `${BASE_URL}/parse`,
  mountPath: '/parse',
  port: PORT,
  middleware: facebookGraph,
  // Cloud code queries go over HTTP; in-process access fails on PostgreSQL here.
  directAccess: false,
  allowClientClassCreation: true,
  // Only the seed loader sets objectIds (the ids the app names, e.g. Prefs' first quiz).
  allowCustomObjectId: true,
  // Leaderboards and profiles read other users, as on the hosted backend.
  enforcePrivateUsers: false,
  enableAnonymousUsers: true,
  cloud: path.join(__dirname, 'cloud', 'main.js'),
  filesAdapter: new FSFilesAdapter(),
  fileUpload: { enableForAnonymousUser: true },
  auth: {
    facebook: { module: require('./facebook-auth') },
    anonymous: { enabled: true },
  },
}).catch(error => {
  console.error(error);
  process.exit(1);
});
