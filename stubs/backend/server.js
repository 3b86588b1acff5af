'use strict';
/*
 * Stand-in for the conversation backend that the client SDK talks to, which can't be had here.
 * One process serves the REST paths of CSEndPoints and socket.io (the 2.x server, the protocol of
 * the Java client 1.0.x) on one port, and keeps users, sessions, conversations, members, legs,
 * events and devices in memory. Tokens are JWTs (HS256) signed with the key from its settings:
 * `sub` names the user (created the first time a valid token names it), `exp` ends it.
 *
 *   node server.js [--port 0] [--ws-path /rtc] [--secret KEY]
 *
 * prints "LISTENING <port>" once it serves. Settings (also under POST /_stub/settings):
 * ringTimeoutMs, phoneAnswerMs, mediaDelayMs, sayDoneMs. Test hooks under /_stub/: drop (closes
 * every socket's transport, as a network loss does), transfer (moves a leg to a new conversation).
 * Media: it carries no audio; its SDP answers are written from the offers it gets.
 */
const http = require('http');
const crypto = require('crypto');
const socketIo = require('socket.io');

const settings = {
  port: 0,
  wsPath: '/rtc',
  secret: process.env.STUB_JWT_SECRET || 'stand-in-secret',
  apiKey: 'stand-in-api-key',
  ringTimeoutMs: 30000,
  phoneAnswerMs: 1000,
  mediaDelayMs: 100,
  sayDoneMs: 300,
};
for (let i = 2; i + 1 < process.argv.length; i += 2) {
  const key = process.argv[i].replace(/^--/, '').replace(/-(.)/g, (_, c) => c.toUpperCase());
  const value = process.argv[i + 1];
  settings[key] = /^\d+$/.test(value) ? Number(value) : value;
}

// ---------------------------------------------------------------- state

const users = new Map();          // id -> {id, name, display_name}
const sessions = new Map();       // id -> {id, userId, token, exp, sockets:Set, timer}
const conversations = new Map();  // id -> {id, name, display_name, state, created, members:Map, events:[]}
const legs = new Map();           // id -> {id, cid, memberId, userId, sessionId, direction, type, status, history, from, to, start, end, offer}
const knockers = new Map();       // id -> {id, legId, cid}
const devices = new Map();        // id -> {id, userId, device_type, tokens}
const timers = new Map();         // leg id -> ring or answer timer

let counter = 0;
const newId = (prefix) => `${prefix}-${(++counter).toString(36)}-${crypto.randomBytes(4).toString('hex')}`;
const now = () => new Date().toISOString();

function userByName(name) {
  for (const user of users.values()) if (user.name === name) return user;
  return null;
}

function userFor(idOrName) {
  return users.get(idOrName) || userByName(idOrName);
}

function ensureUser(name) {
  let user = userByName(name);
  if (!user) {
    user = { id: newId('USR'), name, display_name: name, created: now() };
    users.set(user.id, user);
  }
  return user;
}

// ---------------------------------------------------------------- errors and auth

class ServiceError extends Error {
  constructor(status, code, detail) {
    super(detail);
    this.status = status;
    this.code = code;
  }
}

const notFound = (what) => new ServiceError(404, `${what}:error:not-found`, `${what} not found`);

const base64url = (buffer) => buffer.toString('base64').replace(/=+$/, '').replace(/\+/g, '-').replace(/\//g, '_');

/** The user that a token names, or an error code: invalid-token or expired-token. */
function verify(token) {
  const parts = String(token || '').split('.');
  if (parts.length !== 3) return { error: 'invalid-token' };
  const signature = base64url(crypto.createHmac('sha256', settings.secret).update(`${parts[0]}.${parts[1]}`).digest());
  if (signature.length !== parts[2].length ||
      !crypto.timingSafeEqual(Buffer.from(signature), Buffer.from(parts[2]))) {
    return { error: 'invalid-token' };
  }
  let claims;
  try {
    claims = JSON.parse(Buffer.from(parts[1], 'base64').toString('utf8'));
  } catch (e) {
    return { error: 'invalid-token' };
  }
  if (typeof claims.sub !== 'string' || !claims.sub) return { error: 'invalid-token' };
  if (typeof claims.exp === 'number' && claims.exp * 1000 <= Date.now()) return { error: 'expired-token' };
  return { user: ensureUser(claims.sub), exp: claims.exp };
}

function authenticate(req) {
  const match = /^bearer (.+)$/i.exec(req.headers.authorization || '');
  const result = verify(match && match[1]);
  if (result.error) throw new ServiceError(401, `system:error:${result.error}`, `The token is ${result.error.split('-')[0]}`);
  return result;
}

// ---------------------------------------------------------------- sockets and sessions

let io;

function emitToUser(userId, type, payload) {
  io.to(`user:${userId}`).emit(type, payload);
}

/** Ends the session's sockets when its token expires, as the service does. */
function watchExpiry(session) {
  clearTimeout(session.timer);
  if (typeof session.exp !== 'number') return;
  session.timer = setTimeout(() => {
    for (const socket of session.sockets) socket.disconnect(true);
  }, Math.max(0, session.exp * 1000 - Date.now()));
}

function onConnection(socket) {
  const query = socket.handshake.query;
  const refuse = (type) => {
    setTimeout(() => {
      socket.emit(type, {});
      setTimeout(() => socket.disconnect(true), 200);
    }, 20);
  };
  const result = verify(query.token);
  if (result.error) return refuse(`session:error:${result.error}`);

  let session;
  if (query.session_id) {
    session = sessions.get(query.session_id);
    if (!session || session.userId !== result.user.id) return refuse('session:error:invalid-session');
  } else {
    session = { id: newId('SES'), userId: result.user.id, sockets: new Set() };
    sessions.set(session.id, session);
  }
  session.token = query.token;
  session.exp = result.exp;
  session.sockets.add(socket);
  watchExpiry(session);
  socket.join(`user:${session.userId}`);
  socket.join(`session:${session.id}`);
  socket.on('disconnect', () => session.sockets.delete(socket));
  // after the CONNECT packet, which socket.io has already sent
  setTimeout(() => socket.emit('session:success', {
    body: { id: session.id, user_id: result.user.id, name: result.user.name, api_key: settings.apiKey },
  }), 20);
}

// ---------------------------------------------------------------- conversations, members, events

function createConversation(name, displayName) {
  const conversation = {
    id: newId('CON'),
    name: name || `conversation-${counter + 1}`,
    display_name: displayName || undefined,
    state: 'ACTIVE',
    created: now(),
    members: new Map(),
    events: [],
  };
  conversations.set(conversation.id, conversation);
  return conversation;
}

function conversationOf(cid) {
  const conversation = conversations.get(cid);
  if (!conversation || conversation.state === 'DELETED') throw notFound('conversation');
  return conversation;
}

function addMember(conversation, user, state, channel, invitedBy) {
  const member = {
    id: newId('MEM'), cid: conversation.id, userId: user.id, state, channel,
    invited_by: invitedBy, timestamp: { [state.toLowerCase()]: now() },
    audio: { muted: false, earmuffed: false },
  };
  conversation.members.set(member.id, member);
  return member;
}

function myMember(conversation, userId) {
  let found = null;
  for (const member of conversation.members.values()) {
    if (member.userId === userId && (!found || member.state !== 'LEFT')) found = member;
  }
  return found;
}

function memberJson(member) {
  const user = users.get(member.userId);
  return {
    id: member.id,
    state: member.state,
    _embedded: { user: userJson(user) },
    channel: { type: member.channel.type, from: {}, to: {} },
    timestamp: member.timestamp,
  };
}

function userJson(user) {
  return { id: user.id, name: user.name, display_name: user.display_name, timestamp: { created: user.created } };
}

function conversationJson(conversation, userId) {
  const json = {
    id: conversation.id,
    name: conversation.name,
    display_name: conversation.display_name,
    state: conversation.state,
    timestamp: { created: conversation.created },
  };
  const member = userId && myMember(conversation, userId);
  if (member) json._embedded = { member: memberJson(member) };
  return json;
}

/**
 * Appends an event to the conversation and sends it to every session of its invited and joined
 * members (and of `alsoTo`): its id counts the conversation's events, so each member sees them
 * in order from the time it was invited.
 */
function addEvent(conversation, type, fromMember, body, alsoTo) {
  const fromUser = fromMember && users.get(fromMember.userId);
  const event = {
    id: conversation.events.length + 1,
    type,
    cid: conversation.id,
    from: fromMember ? fromMember.id : 'system',
    timestamp: now(),
    _embedded: {
      from_member: { id: fromMember ? fromMember.id : 'system', name: fromUser && fromUser.name },
      from_user: fromUser ? { id: fromUser.id, name: fromUser.name, display_name: fromUser.display_name } : {},
    },
    body,
  };
  conversation.events.push(event);
  const to = new Set([...conversation.members.values()].filter((m) => m.state !== 'LEFT').map((m) => m.userId));
  if (alsoTo) to.add(alsoTo);
  for (const userId of to) emitToUser(userId, type, event);
  return event;
}

function joinedUser(member) {
  const user = users.get(member.userId);
  return { id: user.id, user_id: user.id, name: user.name, display_name: user.display_name };
}

function channelOf(member) {
  return { type: member.channel.type, id: member.channel.id };
}

function memberJoined(conversation, member) {
  member.state = 'JOINED';
  member.timestamp.joined = now();
  addEvent(conversation, 'member:joined', member, { member_id: member.id, user: joinedUser(member), channel: channelOf(member) });
}

function memberLeft(conversation, member, reason) {
  member.state = 'LEFT';
  member.timestamp.left = now();
  const user = users.get(member.userId);
  addEvent(conversation, 'member:left', member, {
    member_id: member.id,
    user: { id: user.id, name: user.name, display_name: user.display_name },
    channel: channelOf(member),
    reason,
  }, member.userId);
}

// ---------------------------------------------------------------- legs and calls

/** An SDP answer with one audio section for each of the offer's. */
function answerFor(offer) {
  const mids = [];
  let audio = false;
  for (const line of String(offer).split(/\r?\n/)) {
    if (line.startsWith('m=')) {
      audio = line.startsWith('m=audio');
      if (audio) mids.push(String(mids.length));
    } else if (audio && line.startsWith('a=mid:')) {
      mids[mids.length - 1] = line.slice(6);
    }
  }
  return sdp(mids.map((mid) => `m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 127.0.0.1\r\na=mid:${mid}\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n`));
}

function sdp(sections) {
  return `v=0\r\no=- ${Date.now()} 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n${sections.join('')}`;
}

/** The offer that the service makes to a callee's leg. */
const offerForCallee = () => sdp(['m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nc=IN IP4 127.0.0.1\r\na=mid:0\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n']);

function newLeg(fields) {
  const leg = Object.assign({ id: newId('LEG'), status: 'started', history: [], start: now(), end: '' }, fields);
  leg.history.push({ status: leg.status, date: leg.start });
  legs.set(leg.id, leg);
  return leg;
}

function legJson(leg) {
  return {
    id: leg.id, conversation_id: leg.cid || '', status: leg.status, start_time: leg.start, end_time: leg.end,
    direction: leg.direction, type: leg.type, from: leg.from, to: leg.to,
  };
}

/** Tells the conversation's members of a leg's new status, as its own user. */
function setLegStatus(leg, status) {
  if (leg.status === status) return;
  leg.status = status;
  leg.history.push({ status, date: now() });
  if (['completed', 'rejected', 'cancelled', 'timeout', 'failed', 'busy'].includes(status)) leg.end = now();
  const conversation = conversations.get(leg.cid);
  if (!conversation) return;
  const user = users.get(leg.userId);
  const payload = {
    id: null,
    cid: leg.cid,
    from: leg.memberId,
    _embedded: { from_user: { id: user.id, name: user.name, display_name: user.display_name } },
    body: { direction: leg.direction, leg_id: leg.id, status, type: leg.type, statusHistory: leg.history },
  };
  for (const member of conversation.members.values()) {
    if (member.state !== 'LEFT') emitToUser(member.userId, 'leg:status:update', payload);
  }
}

function legsOf(conversation) {
  return [...legs.values()].filter((leg) => leg.cid === conversation.id);
}

const quality = () => ({ mos_score: 0, quality_percentage: 0, jitter_min_var: 0, jitter_max_var: 0, jitter_loss_rate: 0, jitter_burst_rate: 0, flaw_total: 0, packet_cnt: 0, packet_loss_perc: 0 });

/** Hangs up one leg: rtc:hangup, then its member leaves, then its status. */
function hangupLeg(conversation, leg, reason, status, memberReason) {
  if (leg.end) return;
  clearTimeout(timers.get(leg.id));
  const member = conversation.members.get(leg.memberId);
  addEvent(conversation, 'rtc:hangup', member, {
    channel: { type: leg.type, id: leg.id },
    bandwidth: { bytes_in: 0, bytes_out: 0 },
    reason,
    quality: quality(),
    direction: leg.direction,
  });
  if (member && member.state !== 'LEFT') memberLeft(conversation, member, memberReason);
  setLegStatus(leg, status);
}

/** Ends the call in a conversation once a party has left: every other leg is hung up. */
function endCall(conversation, byLeg, cause) {
  for (const leg of legsOf(conversation)) {
    if (leg === byLeg || leg.end) continue;
    if (leg.status === 'ringing') {
      // a callee that had not answered: the caller cancelled, or nobody answered in time
      const timedOut = cause === 'timeout';
      hangupLeg(conversation, leg,
        { text: timedOut ? 'ring timeout' : 'cancelled', code: timedOut ? 'RING_TIMER' : 'LOCAL_CANCEL', sip_code: timedOut ? 487 : 0 },
        timedOut ? 'timeout' : 'cancelled',
        { code: timedOut ? 'RING_TIMER' : 'LOCAL_CANCEL', text: timedOut ? 'ring timeout' : 'cancelled' });
    } else {
      hangupLeg(conversation, leg, { text: 'remote hangup', code: 'REMOTE_HANGUP', sip_code: 200 }, 'completed');
    }
  }
}

/** A callee's leg has media: the leg is answered. */
function answered(conversation, leg) {
  clearTimeout(timers.get(leg.id));
  const member = conversation.members.get(leg.memberId);
  setLegStatus(leg, 'answered');
  addEvent(conversation, 'member:media', member, { channel: { type: leg.type, id: leg.id }, media: { audio: true } });
}

/** Calls the user or number that the caller's knock names. */
function routeCall(conversation, callerLeg, callerMember, to) {
  const caller = users.get(callerMember.userId);
  const known = to && userByName(to);
  const callee = known || ensureUser(to || 'unknown');
  const type = known ? 'app' : 'phone';
  const member = addMember(conversation, callee, 'INVITED', { type }, caller.name);
  const leg = newLeg({
    cid: conversation.id, memberId: member.id, userId: callee.id, direction: 'inbound', type,
    from: { type: 'app', user: caller.name }, to: type === 'app' ? { type, user: callee.name } : { type, number: to },
    offer: offerForCallee(),
  });
  member.channel.id = leg.id;
  addEvent(conversation, 'member:invited', callerMember, {
    conversation: { conversation_id: conversation.id, name: conversation.name, display_name: conversation.display_name },
    member_id: member.id,
    user: { id: callee.id, name: callee.name },
    media: { audio_settings: { enabled: true, earmuffed: false, muted: false } },
    channel: { type, id: leg.id, from: { type: 'app', user: caller.name }, to: leg.to },
    invited_by: caller.name,
    sdp: leg.offer,
  });
  setLegStatus(leg, 'ringing');
  if (type === 'phone') {
    // the phone answers after a while
    timers.set(leg.id, setTimeout(() => {
      if (leg.end) return;
      memberJoined(conversation, member);
      answered(conversation, leg);
    }, settings.phoneAnswerMs));
  } else {
    // nobody answered in time
    timers.set(leg.id, setTimeout(() => {
      if (!leg.end && member.state === 'INVITED') endCall(conversation, null, 'timeout');
    }, settings.ringTimeoutMs));
  }
}

// ---------------------------------------------------------------- paging

/** One page of items, by order, page_size and cursor (the index where the page starts). */
function page(items, query, path) {
  const ordered = /^desc$/i.test(query.order || '') ? [...items].reverse() : items;
  const size = Math.max(1, Math.min(100, Number(query.page_size) || 10));
  const start = query.cursor ? Number(Buffer.from(query.cursor, 'base64').toString('utf8')) : 0;
  if (!Number.isInteger(start) || start < 0 || start > ordered.length) {
    throw new ServiceError(400, 'http:error:validation-fail', 'Invalid cursor');
  }
  const link = (at) => {
    const params = new URLSearchParams({ cursor: base64url(Buffer.from(String(at))), page_size: String(size) });
    if (query.order) params.set('order', query.order);
    return { href: `${path}?${params}` };
  };
  const links = {};
  if (start + size < ordered.length) links.next = link(start + size);
  if (start > 0) links.prev = link(Math.max(0, start - size));
  return { items: ordered.slice(start, start + size), links };
}

// ---------------------------------------------------------------- HTTP routes

const routes = [];
const route = (method, pattern, handler) => routes.push({ method, regex: new RegExp(`^${pattern}$`), handler });

route('PUT', '/sessions/([^/]+)', ({ auth, params }) => {
  const session = sessions.get(params[0]);
  if (!session) throw notFound('session');
  if (session.userId !== auth.user.id) throw new ServiceError(403, 'system:error:permission', 'Not your session');
  session.exp = auth.exp;
  watchExpiry(session);
  return { session_id: session.id };
});

route('GET', '/users/([^/]+)/conversations', ({ params, query, path }) => {
  const mine = [...conversations.values()].filter((c) => c.state !== 'DELETED' && myMember(c, params[0]));
  const result = page(mine, query, path);
  return { _embedded: { conversations: result.items.map((c) => conversationJson(c, params[0])) }, _links: result.links };
});

route('GET', '/users/([^/]+)', ({ params }) => {
  const user = userFor(params[0]);
  if (!user) throw notFound('user');
  return userJson(user);
});

route('POST', '/conversations', ({ body }) => {
  const conversation = createConversation(body.name, body.display_name);
  return { id: conversation.id, name: conversation.name, display_name: conversation.display_name, state: conversation.state };
});

route('GET', '/conversations/([^/]+)', ({ auth, params }) => conversationJson(conversationOf(params[0]), auth.user.id));

route('DELETE', '/conversations/([^/]+)', ({ params }) => {
  conversationOf(params[0]).state = 'DELETED';
  return {};
});

route('GET', '/conversations/([^/]+)/events', ({ params, query, path }) => {
  const conversation = conversationOf(params[0]);
  if (query.start_id || query.end_id) {
    // a range of ids, both ends included
    const from = Number(query.start_id) || 1;
    const to = Number(query.end_id) || conversation.events.length;
    return { _embedded: { events: conversation.events.filter((e) => e.id >= from && e.id <= to) }, _links: {} };
  }
  const result = page(conversation.events, query, path);
  return { _embedded: { events: result.items }, _links: result.links };
});

const audioEvents = {
  'audio:mute:on': (member) => { member.audio.muted = true; },
  'audio:mute:off': (member) => { member.audio.muted = false; },
  'audio:earmuff:on': (member) => { member.audio.earmuffed = true; },
  'audio:earmuff:off': (member) => { member.audio.earmuffed = false; },
  'audio:dtmf': () => {},
  'audio:say': () => {},
  message: () => {},
};

route('POST', '/conversations/([^/]+)/events', ({ auth, params, body }) => {
  const conversation = conversationOf(params[0]);
  const member = conversation.members.get(body.from);
  if (!member || member.userId !== auth.user.id || member.state !== 'JOINED') {
    throw new ServiceError(403, 'conversation:error:member-not-found', 'Not a joined member of the conversation');
  }
  if (!audioEvents[body.type]) throw new ServiceError(400, 'http:error:validation-fail', `Unknown event type ${body.type}`);
  audioEvents[body.type](member);
  const eventBody = Object.assign({}, body.body);
  if (body.type === 'audio:say') eventBody.say_id = newId('SAY');
  const event = addEvent(conversation, body.type, member, eventBody);
  if (body.type === 'audio:say') {
    setTimeout(() => addEvent(conversation, 'audio:say:done', member, { say_id: eventBody.say_id }), settings.sayDoneMs);
  }
  return { id: event.id, type: event.type, cid: event.cid, from: event.from, timestamp: event.timestamp, body: event.body };
});

route('GET', '/conversations/([^/]+)/members/me', ({ auth, params }) => {
  const member = myMember(conversationOf(params[0]), auth.user.id);
  if (!member) throw new ServiceError(404, 'conversation:error:member-not-found', 'You are not a member');
  return memberJson(member);
});

route('GET', '/conversations/([^/]+)/members', ({ params, query, path }) => {
  const result = page([...conversationOf(params[0]).members.values()], query, path);
  return { _embedded: { members: result.items.map(memberJson) }, _links: result.links };
});

route('GET', '/conversations/([^/]+)/members/([^/]+)', ({ params }) => {
  const member = conversationOf(params[0]).members.get(params[1]);
  if (!member) throw new ServiceError(404, 'conversation:error:member-not-found', 'Member not found');
  return memberJson(member);
});

route('POST', '/conversations/([^/]+)/members', ({ auth, params, body }) => {
  const conversation = conversationOf(params[0]);
  const inviter = myMember(conversation, auth.user.id);
  if (body.state === 'invited') {
    const user = body.user && userFor(body.user.name || body.user.id);
    if (!user) throw notFound('user');
    const existing = myMember(conversation, user.id);
    if (existing && existing.state !== 'LEFT') {
      throw new ServiceError(409, `conversation:error:member-already-${existing.state.toLowerCase()}`, 'Already a member');
    }
    const member = addMember(conversation, user, 'INVITED', { type: 'app' }, auth.user.name);
    addEvent(conversation, 'member:invited', inviter || member, {
      conversation: { conversation_id: conversation.id, name: conversation.name, display_name: conversation.display_name },
      member_id: member.id,
      user: { id: user.id, name: user.name },
      media: { audio_settings: null },
      channel: { type: 'app' },
      invited_by: auth.user.name,
    });
    return { id: member.id };
  }
  const existing = myMember(conversation, auth.user.id);
  if (existing && existing.state === 'JOINED') {
    throw new ServiceError(409, 'conversation:error:member-already-joined', 'Already joined');
  }
  const member = existing && existing.state === 'INVITED' ? existing : addMember(conversation, auth.user, 'INVITED', { type: 'app' });
  memberJoined(conversation, member);
  return { id: member.id };
});

route('PUT', '/conversations/([^/]+)/members/([^/]+)', ({ auth, params, body }) => {
  const conversation = conversationOf(params[0]);
  const member = conversation.members.get(params[1]);
  if (!member || member.userId !== auth.user.id) throw new ServiceError(404, 'conversation:error:member-not-found', 'Member not found');
  if (body.state !== 'joined') throw new ServiceError(400, 'http:error:validation-fail', 'Only joining is supported');
  if (member.state !== 'INVITED') throw new ServiceError(409, 'conversation:error:member-already-joined', 'Not invited');
  memberJoined(conversation, member);
  return { id: member.id };
});

route('DELETE', '/conversations/([^/]+)/members/([^/]+)', ({ auth, params, query }) => {
  const conversation = conversationOf(params[0]);
  const member = conversation.members.get(params[1]);
  if (!member) throw new ServiceError(404, 'conversation:error:member-not-found', 'Member not found');
  if (member.state === 'LEFT') return {};
  const reason = query.reason_code ? { code: query.reason_code, text: query.reason_text } : undefined;
  const leg = legs.get(member.channel.id);
  if (leg && !leg.end) {
    const rejected = query.reason_code === 'REMOTE_REJECT';
    // the party's own leg goes first, then the rest of the call
    hangupLeg(conversation, leg,
      rejected ? { text: 'rejected', code: 'REMOTE_REJECTED', sip_code: 603 } : { text: 'hangup', code: 'LOCAL_HANGUP', sip_code: 200 },
      rejected ? 'rejected' : 'completed', reason);
    endCall(conversation, leg, 'hangup');
  } else {
    memberLeft(conversation, member, reason);
  }
  return {};
});

route('POST', '/conversations/([^/]+)/rtc/([^/]+)/offer', ({ auth, params, body, session }) => {
  const conversation = conversationOf(params[0]);
  const leg = legs.get(params[1]);
  if (!leg || leg.cid !== conversation.id) throw notFound('leg');
  if (leg.end) throw new ServiceError(409, 'leg:error:ended', 'The leg has ended');
  const offer = body.body && body.body.offer && body.body.offer.sdp;
  setTimeout(() => {
    const payload = { cid: conversation.id, from: body.from, body: { rtc_id: leg.id, answer: answerFor(offer) } };
    if (session) io.to(`session:${session}`).emit('rtc:answer', payload);
    else emitToUser(auth.user.id, 'rtc:answer', payload);
    // media flows again on the leg
    addEvent(conversation, 'member:media', conversation.members.get(leg.memberId), { channel: { type: leg.type, id: leg.id }, media: { audio: true } });
  }, 10);
  return { id: leg.id };
});

route('POST', '/conversations/([^/]+)/rtc/([^/]+)/answer', ({ params }) => {
  const conversation = conversationOf(params[0]);
  const leg = legs.get(params[1]);
  if (!leg || leg.cid !== conversation.id) throw notFound('leg');
  setTimeout(() => answered(conversation, leg), settings.mediaDelayMs);
  return { id: leg.id };
});

route('GET', '/legs/([^/]+)', ({ params }) => {
  const leg = legs.get(params[0]);
  if (!leg) throw notFound('leg');
  return legJson(leg);
});

route('POST', '/legs', ({ auth, body, session }) => {
  const offer = body.body && body.body.offer && body.body.offer.sdp;
  if (!offer) throw new ServiceError(400, 'http:error:validation-fail', 'No offer');
  const leg = newLeg({
    userId: auth.user.id, sessionId: session, direction: 'outbound', type: 'app',
    from: { type: 'app', user: auth.user.name }, to: { type: 'phone' }, offer,
  });
  return { rtc_id: leg.id, sdp: answerFor(offer) };
});

route('POST', '/knocking', ({ auth, body }) => {
  const channel = body.channel || {};
  const leg = legs.get(channel.id);
  if (!leg || leg.userId !== auth.user.id) throw notFound('leg');
  const to = channel.to && (channel.to.number || channel.to.user);
  const conversation = createConversation(`call-${leg.id}`);
  const member = addMember(conversation, auth.user, 'INVITED', { type: 'app', id: leg.id });
  Object.assign(leg, { cid: conversation.id, memberId: member.id, to: channel.to || leg.to, customData: body.properties });
  const knocker = { id: `knocker:${newId('KNO')}`, legId: leg.id, cid: conversation.id };
  knockers.set(knocker.id, knocker);
  setTimeout(() => {
    memberJoined(conversation, member);
    setTimeout(() => {
      if (leg.end) return;
      addEvent(conversation, 'member:media', member, { channel: { type: 'app', id: leg.id }, media: { audio: true } });
      routeCall(conversation, leg, member, to);
    }, settings.mediaDelayMs);
  }, 10);
  return { id: knocker.id };
});

route('DELETE', '/knocking/([^/]+)', ({ params }) => {
  if (!knockers.delete(params[0]) && !knockers.delete(`knocker:${params[0]}`)) throw notFound('knocker');
  return {};
});

route('PUT', '/devices/([^/]+)', ({ auth, params, body }) => {
  if (!body.device_type || !body.tokens) throw new ServiceError(400, 'http:error:validation-fail', 'No device type or tokens');
  devices.set(params[0], { id: params[0], userId: auth.user.id, device_type: body.device_type, tokens: body.tokens });
  return { device_type: body.device_type };
});

route('GET', '/devices/([^/]+)', ({ auth, params }) => {
  const device = devices.get(params[0]);
  if (!device || device.userId !== auth.user.id) throw notFound('device');
  return { id: device.id, device_type: device.device_type, tokens: device.tokens };
});

route('DELETE', '/devices/([^/]+)', ({ auth, params }) => {
  const device = devices.get(params[0]);
  if (!device || device.userId !== auth.user.id) throw notFound('device');
  devices.delete(params[0]);
  return {};
});

// test hooks
const stubRoutes = {
  '/_stub/settings': (body) => Object.assign(settings, body),
  '/_stub/drop': () => {
    // the connections break without a closing handshake, as on a network loss
    for (const socket of Object.values(io.sockets.sockets)) socket.conn.transport.socket.terminate();
    return {};
  },
  '/_stub/transfer': (body) => {
    const leg = legs.get(body.leg_id);
    if (!leg) throw notFound('leg');
    const from = conversations.get(leg.cid);
    const to = createConversation(`transfer-${leg.id}`);
    const wasMember = from.members.get(leg.memberId);
    const member = addMember(to, users.get(leg.userId), 'JOINED', { type: leg.type, id: leg.id });
    leg.cid = to.id;
    leg.memberId = member.id;
    addEvent(to, 'rtc:transfer', member, {
      was_member: wasMember.id, user_id: leg.userId, transferred_from: from.id, channel: { type: leg.type, id: leg.id },
    });
    return { conversation_id: to.id };
  },
};

function handle(req, res, raw) {
  const url = new URL(req.url, 'http://stand-in');
  const path = url.pathname.replace(/^\/v[0-9.]+(?=\/)/, '');
  const query = Object.fromEntries(url.searchParams);
  const send = (status, json) => {
    res.writeHead(status, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(json));
  };
  try {
    let body = {};
    if (raw.length) {
      try {
        body = JSON.parse(raw);
      } catch (e) {
        throw new ServiceError(400, 'http:error:validation-fail', 'The body is not JSON');
      }
    }
    if (body === null || typeof body !== 'object') body = {};
    if (stubRoutes[path] && req.method === 'POST') return send(200, stubRoutes[path](body));
    const match = routes.find((r) => r.method === req.method && r.regex.test(path));
    if (!match) throw new ServiceError(404, 'http:error:not-found', `No route ${req.method} ${path}`);
    const auth = authenticate(req);
    const session = body.originating_session || undefined;
    const result = match.handler({ auth, params: match.regex.exec(path).slice(1), query, body, path: url.pathname, session });
    send(200, result);
  } catch (e) {
    if (!(e instanceof ServiceError)) {
      console.error(e);
      e = new ServiceError(500, 'system:error:internal', e.message);
    }
    send(e.status, { title: e.message, type: e.code, code: e.code, detail: e.message });
  }
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', (chunk) => chunks.push(chunk));
  req.on('end', () => handle(req, res, Buffer.concat(chunks).toString('utf8')));
});
io = socketIo(server, { path: settings.wsPath, serveClient: false, transports: ['websocket', 'polling'] });
io.on('connection', onConnection);
server.listen(settings.port, '127.0.0.1', () => {
  console.log(`LISTENING ${server.address().port}`);
});
process.on('SIGTERM', () => process.exit(0));
