// Stand-in for the app's hosted Parse backend: loads seed.json into a new database through the
// running parse-server's REST API with the master key (run.sh calls it once per database).
'use strict';

const fs = require('fs');
const path = require('path');

const API = 'http://localhost:1337/parse';
const HEADERS = {
  'X-Parse-Application-Id': 'solretor',
  'X-Parse-Master-Key': 'solretor-master-key',
};
const seed = JSON.parse(fs.readFileSync(path.join(__dirname, 'seed.json'), 'utf8'));

async function post(route, body, contentType = 'application/json') {
  const response = await fetch(API + route, {
    method: 'POST',
    headers: { ...HEADERS, 'Content-Type': contentType },
    body: contentType === 'application/json' ? JSON.stringify(body) : body,
  });
  const json = await response.json();
  if (!response.ok) {
    throw new Error(`POST ${route}: ${response.status} ${JSON.stringify(json)}`);
  }
  return json;
}

const pointer = (className, objectId) => ({ __type: 'Pointer', className, objectId });

async function main() {
  // Classes the app creates itself; made here so the cloud functions find them from the start.
  const link = className => ({ type: 'Pointer', targetClass: className });
  const owned = { level: link('Level'), levelCategory: link('LevelCategory'), user: link('_User') };
  await post('/schemas/Quiz', { className: 'Quiz', fields: { ...owned, score: { type: 'Number' } } });
  await post('/schemas/Activity', { className: 'Activity', fields: { ...owned, type: { type: 'String' } } });

  const levelIds = {};
  for (const level of seed.Level) {
    await post('/classes/Level', level);
    levelIds[level.number] = level.objectId;
  }

  // One at a time and in file order: the app lists categories as stored, warmUp first.
  const categoryIds = {};
  const icons = {};
  for (const { icon, ...category } of seed.LevelCategory) {
    if (icon) {
      if (!icons[icon]) {
        const file = await post(`/files/${icon}`, fs.readFileSync(path.join(__dirname, icon)), 'image/png');
        icons[icon] = { __type: 'File', name: file.name, url: file.url };
      }
      category.icon = icons[icon];
    }
    await post('/classes/LevelCategory', category);
    categoryIds[category.name] = category.objectId;
  }

  for (const [categoryName, byLevel] of Object.entries(seed.Question)) {
    if (categoryName === 'beginner') {
      for (const question of byLevel) {
        await post('/classes/Question', question);
      }
      continue;
    }
    for (const [number, questions] of Object.entries(byLevel)) {
      for (const question of questions) {
        await post('/classes/Question', {
          ...question,
          levelCategory: pointer('LevelCategory', categoryIds[categoryName]),
          level: pointer('Level', levelIds[number]),
        });
      }
    }
  }

  for (const user of seed._User) {
    await post('/users', user);
  }
}

main().then(() => console.log('seed loaded'), error => {
  console.error(error.message);
  process.exit(1);
});
