// Stand-in for the app's hosted Parse backend: the "facebook" auth adapter. Instead of asking
// Facebook to check a token, it accepts only the auth data of the stand-in Facebook account in
// stubs/resources/facebook-account.json (the account the Java Facebook stand-in signs in as).
'use strict';

const fs = require('fs');
const path = require('path');

const account = JSON.parse(
  fs.readFileSync(path.join(__dirname, '..', 'resources', 'facebook-account.json'), 'utf8'));

function invalid() {
  // Parse is the global that parse-server sets up; same error the real adapter gives.
  return new Parse.Error(Parse.Error.OBJECT_NOT_FOUND, 'Facebook auth is invalid for this user.');
}

module.exports = {
  validateAuthData(authData) {
    if (authData && String(authData.id) === account.id && authData.access_token === account.access_token) {
      return Promise.resolve();
    }
    return Promise.reject(invalid());
  },

  validateAppId() {
    return Promise.resolve();
  },
};
