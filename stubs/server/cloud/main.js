// Stand-in for the app's hosted Parse backend: the cloud functions that
// org.solretor.logic.QuizLogic calls, each computed from the stored data.
'use strict';

const MASTER = { useMasterKey: true };
const UNLOCKED = 'UnlockedLevel';
const ALL = 10000;

function shuffle(list) {
  for (let i = list.length - 1; i > 0; i--) {
    const j = Math.floor(Math.random() * (i + 1));
    [list[i], list[j]] = [list[j], list[i]];
  }
  return list;
}

function userPointer(objectId) {
  if (!objectId) {
    throw new Parse.Error(Parse.Error.INVALID_QUERY, 'A user objectId is required.');
  }
  return Parse.User.createWithoutData(objectId);
}

function unlockedActivities(user) {
  return new Parse.Query('Activity')
    .equalTo('user', user)
    .equalTo('type', UNLOCKED)
    .include('levelCategory')
    .limit(ALL)
    .find(MASTER);
}

// Questions of the category whose level is the given one or numbered one below or above it;
// the given level's questions first, at most ten (the scoreboard has ten places).
Parse.Cloud.define('questionsFromCurrentAndAdjacentLevels', async request => {
  const { categoryObjectId, levelObjectId } = request.params;
  const level = await new Parse.Query('Level').get(levelObjectId, MASTER);
  const number = level.get('number');
  const levels = await new Parse.Query('Level')
    .containedIn('number', [number - 1, number, number + 1])
    .find(MASTER);
  const questions = await new Parse.Query('Question')
    .equalTo('levelCategory', Parse.Object.extend('LevelCategory').createWithoutData(categoryObjectId))
    .containedIn('level', levels)
    .include(['level', 'levelCategory'])
    .limit(ALL)
    .find(MASTER);
  const current = questions.filter(question => question.get('level').id === level.id);
  const adjacent = questions.filter(question => question.get('level').id !== level.id);
  return shuffle(current).concat(shuffle(adjacent)).slice(0, 10);
});

// totalScore = sum over the user's quizzes of the best score for each category and level.
Parse.Cloud.define('calculateAndSaveTotalScoreForUser', async request => {
  const user = await new Parse.Query(Parse.User).get(request.params.objectId, MASTER);
  const quizzes = await new Parse.Query('Quiz').equalTo('user', user).limit(ALL).find(MASTER);
  const best = new Map();
  for (const quiz of quizzes) {
    const category = quiz.get('levelCategory');
    const level = quiz.get('level');
    const key = `${category ? category.id : ''}/${level ? level.id : ''}`;
    const score = quiz.get('score') || 0;
    if (!best.has(key) || score > best.get(key)) {
      best.set(key, score);
    }
  }
  let total = 0;
  best.forEach(score => { total += score; });
  user.set('totalScore', total);
  await user.save(null, MASTER);
  return String(total);
});

// expertise = name of the category holding most of the user's UnlockedLevel activities.
Parse.Cloud.define('calculateExpertiseForUser', async request => {
  const user = await new Parse.Query(Parse.User).get(request.params.objectId, MASTER);
  const counts = new Map();
  for (const activity of await unlockedActivities(user)) {
    const category = activity.get('levelCategory');
    if (category) {
      const entry = counts.get(category.id) || { name: category.get('name'), count: 0 };
      entry.count++;
      counts.set(category.id, entry);
    }
  }
  let expertise = null;
  let most = 0;
  counts.forEach(entry => {
    if (entry.count > most || (entry.count === most && entry.name < expertise)) {
      expertise = entry.name;
      most = entry.count;
    }
  });
  if (expertise === null) {
    user.unset('expertise');
  } else {
    user.set('expertise', expertise);
  }
  await user.save(null, MASTER);
  return expertise;
});

// A list of one-entry maps: { <category objectId>: <number of the user's UnlockedLevel activities in it> }.
Parse.Cloud.define('unlockedLevelCountForUser', async request => {
  const counts = new Map();
  for (const activity of await unlockedActivities(userPointer(request.params.userObjectId))) {
    const category = activity.get('levelCategory');
    if (category) {
      counts.set(category.id, (counts.get(category.id) || 0) + 1);
    }
  }
  return Array.from(counts, ([categoryId, count]) => ({ [categoryId]: count }));
});
