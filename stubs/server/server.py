#!/usr/bin/env python3
"""Stand-in for the app's HTTP servers: the question-bank API (qbox_api), the user centre and PHP
user API, the content, course ("mobile/v2"), live, pay, feedback and upgrade services, and the
HTTP-DNS host2allip service. It answers each endpoint by its path (whatever host the app named),
in the envelopes the app's callbacks read, and does the real work on the small data set in
data/*.json: accounts with verify codes and tokens, question boxes and permissions, chapters and
knowledge points, homework built from them, answers and papers marked and recorded, reports,
statistics, wrong questions, collections, papers, courses and lessons, banners, announcements,
feedback, the latest version, unpaid orders.

Start: python3 stubs/server/server.py --port N   (N = 0 picks a free port; prints "listening on <port>")
Optional: --state FILE keeps the users' records across restarts (JSON). Binds 127.0.0.1 only.
The SMS gateway stand-in: each verify code sent is printed as "sms <phone> <code>" on stdout and
GET /stub/sms?phone=<phone> answers {"phone", "code"} with the last code sent to that phone; the feedback
desk's: GET /stub/feedback answers {"count", "last"}, the feedbacks received and the last one.
No shipped account has bought anything. Only a server started with --grants (which the tests' own start
passes, and neither tools/start.sh nor a try does) serves GET /stub/grant?user=<name>&boxes=1,2&courses=3,
the purchase a test grants itself (the account then owns those and no others).
Python 3 standard library only.
"""
import argparse
import hashlib
import json
import os
import random
import re
import secrets
import struct
import sys
import threading
import time
import zlib
from email.parser import BytesParser
from email.policy import default as email_policy
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, quote, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = os.path.join(HERE, 'data')

QTYPE_TITLES = {0: '单选题', 1: '多选题', 2: '不定项选择题', 3: '判断题', 4: '填空题', 5: '简答题', 6: '案例题'}
NO_TOKEN = (40001, '用户未登录或登录已过期')
SMS_SALT = 'SIGN_SALT_PLACEHOLDER'   # the salt GetPhpMobileNumRequest signs with
SMS_PER_DAY = 10   # verify codes one phone may get a day
MAX_DEVICES = 3   # devices one account may log in from (PHP login, deviceId header)


def load(name):
    with open(os.path.join(DATA, name), encoding='utf-8') as f:
        return json.load(f)


def now_ms():
    return int(time.time() * 1000)


def ids_of(value):
    """Numbers found in a parameter: "1,2", "[1, 2]" and "1" all work."""
    return [int(x) for x in re.findall(r'-?\d+', value or '')]


def to_int(value, default=0):
    try:
        return int(str(value).strip())
    except (TypeError, ValueError):
        return default


class Store:
    """The data set and everything the users do, guarded by one lock."""

    def __init__(self, state_file=None):
        self.lock = threading.RLock()
        self.state_file = state_file
        cat = load('catalog.json')
        self.categories = cat['categories']
        self.boxes = {b['id']: b for b in cat['boxes']}
        self.books = {b['id']: b for b in cat['books']}
        self.chapters = {c['id']: c for c in cat['chapters']}
        self.knowledges = {k['id']: k for k in cat['knowledges']}
        self.questions = {}
        for q in load('questions.json')['questions']:
            self.questions[q['id']] = self._expand(q)
        self.papers = {p['id']: p for p in load('papers.json')['papers']}
        self.content = load('content.json')
        acc = load('accounts.json')
        self.state = {
            'next_id': acc['next_id'],
            'accounts': {a['name']: a for a in acc['accounts']},
            'tokens': {},              # token -> account name
            'codes': {},               # phone -> [code, expiry]
            'homeworks': {},           # homework id -> {exerciseInfo, question_ids, box_id}
            'user_homeworks': {},      # user homework id -> record
            'paper_answers': {},       # user answer id -> record
            'stats': {},               # "uid:qid" -> {answer_num, right_num, last_answer, topic_id}
            'errors': {},              # "uid:box" -> [qid, ...]
            'favorites': {},           # "uid:box" -> [qid, ...]
            'recite': {},              # "uid" -> [qid, ...]
            'orders': {},              # order id -> order
            'bug_reports': [], 'feedback': [], 'user_tags': [], 'video_logs': [], 'intentions': [],
            'user_categories': {}, 'counter': 700000,
        }
        if state_file and os.path.exists(state_file):
            with open(state_file, encoding='utf-8') as f:
                self.state.update(json.load(f))
        self.slides = {}   # the live class's whiteboard pictures, by name

    def save(self):
        if self.state_file:
            tmp = self.state_file + '.tmp'
            with open(tmp, 'w', encoding='utf-8') as f:
                json.dump(self.state, f, ensure_ascii=False)
            os.replace(tmp, self.state_file)

    def next_id(self):
        self.state['counter'] += 1
        return self.state['counter']

    # ---- questions -------------------------------------------------------------------------
    def _expand(self, q):
        """Turns a data-file question into the app's Question model."""
        box = self.boxes[q['box_id']]
        qid = q['id']
        qtype = q['qtype']
        is_multi = q.get('is_multi', 0)
        base_score = q.get('score', 1)
        parts = q['topics'] if is_multi else [q]
        topics = []
        for seq, part in enumerate(parts, 1):
            tid = qid * 10 + seq
            ttype = part.get('qtype', qtype)
            options = []
            if ttype == 3 and 'options' not in part:
                texts = ['正确', '错误']
            else:
                texts = part.get('options', [])
            for i, text in enumerate(texts):
                letter = chr(ord('A') + i)
                options.append({'id': tid * 10 + i, 't_id': tid, 'seq': letter, 'content': text,
                                'score_prop': 100 if letter in part.get('answer', '').split(',') else 0,
                                'del_flag': '0', 'is_new_record': False})
            if ttype == 4:
                blanks = part['blanks']
                options = [{'id': tid * 10 + i, 't_id': tid, 'seq': str(i + 1), 'content': b,
                            'score_prop': 100, 'del_flag': '0', 'is_new_record': False}
                           for i, b in enumerate(blanks)]
                answer = ','.join(blanks)
            else:
                answer = part.get('answer', '')
            topics.append({'id': tid, 'q_id': qid, 'seq': seq, 'qtype': ttype, 'score_rule': 1,
                           'score': float(part.get('score', 1 if is_multi else base_score)),
                           'content': part['content'],
                           'answer_option': answer, 'analysis_text': part.get('analysis', ''),
                           'option_list': options, 'del_flag': '0', 'is_new_record': False})
        return {
            'id': qid, 'title': QTYPE_TITLES.get(qtype, ''), 'qtype': qtype,
            'first_category': box['first_category'], 'second_category': box['second_category'],
            'category_id': str(box['category_id']), 'qlevel': q.get('qlevel', 1),
            'score': float(sum(t['score'] for t in topics)), 'is_multi': is_multi, 'sch_id': 2,
            'state': 1000, 'pic': '', 'mp3': '', 'video': '', 'file': '', 'pics': [], 'mp3s': [],
            'videos': [], 'files': [], 'topic_list': topics,
            'content': q['content'] if (is_multi or qtype in (5, 6)) else '',
            'create_by': 1, 'update_by': 1, 'del_flag': '0', 'is_new_record': False,
            # not part of the model: kept for the server's own lookups
            '_box_id': q['box_id'], '_knowledge_ids': q['knowledge_ids'],
        }

    def question_out(self, qid):
        q = self.questions[qid]
        return {k: v for k, v in q.items() if not k.startswith('_')}

    def box_questions(self, box_id):
        return [qid for qid, q in sorted(self.questions.items()) if q['_box_id'] == box_id]

    # ---- catalogue ---------------------------------------------------------------------------
    def chapter_descendants(self, cid):
        out = [cid]
        for c in self.chapters.values():
            if c['parent_id'] == cid:
                out.extend(self.chapter_descendants(c['id']))
        return out

    def chapter_knowledge_ids(self, cid):
        chs = set(self.chapter_descendants(cid))
        return [k['id'] for k in self.knowledges.values() if k['chapter_id'] in chs]

    def knowledge_questions(self, kids):
        kids = set(kids)
        return [qid for qid, q in sorted(self.questions.items()) if kids & set(q['_knowledge_ids'])]

    def categories_matching(self, cid):
        """A category id and every category under it."""
        out = {cid}
        changed = True
        while changed:
            changed = False
            for c in self.categories:
                if c['parent_id'] in out and c['id'] not in out:
                    out.add(c['id'])
                    changed = True
        return out

    def boxes_in_category(self, cid):
        cats = self.categories_matching(cid)
        return [b for b in self.boxes.values()
                if {b['first_category'], b['second_category'], b['category_id']} & cats or b['id'] == cid]

    # ---- users -------------------------------------------------------------------------------
    def user(self, token):
        name = self.state['tokens'].get(token or '')
        return self.state['accounts'].get(name) if name else None

    def issue_token(self, account):
        token = secrets.token_hex(16)
        self.state['tokens'][token] = account['name']
        return token

    def user_key(self, user, box_id):
        return '%s:%s' % (user['id'], box_id)

    def stat(self, user, qid):
        return self.state['stats'].get('%s:%s' % (user['id'], qid)) if user else None

    def errors(self, user, box_id):
        return self.state['errors'].setdefault(self.user_key(user, box_id), []) if user else []

    def favorites(self, user, box_id):
        return self.state['favorites'].setdefault(self.user_key(user, box_id), []) if user else []

    def done(self, user, qid):
        return self.stat(user, qid) is not None

    # ---- marking -----------------------------------------------------------------------------
    def mark(self, user, answers):
        """Marks a json_answer_list; returns {qid: (is_right, score, [topic details])}."""
        by_topic = {}
        for a in answers:
            try:
                by_topic[(int(a.get('question_id')), int(a.get('topic_id') or 0))] = a.get('answer') or []
            except (TypeError, ValueError, AttributeError):
                continue
        qids = []
        for qid, _ in by_topic:
            if qid in self.questions and qid not in qids:
                qids.append(qid)
        result = {}
        for qid in qids:
            q = self.questions[qid]
            details = []
            for t in q['topic_list']:
                ans = by_topic.get((qid, t['id']))
                if ans is None and len(q['topic_list']) == 1:
                    ans = by_topic.get((qid, 0))
                ans = [str(x).strip() for x in (ans or []) if str(x).strip() != '']
                if t['qtype'] == 4:
                    ans_str = ','.join(ans)
                else:
                    ans = sorted(ans) if t['qtype'] in (0, 1, 2, 3) else ans
                    ans_str = ','.join(ans)
                if not ans:
                    right = -1
                elif t['qtype'] in (0, 1, 2, 3):
                    right = 2 if ans == sorted(t['answer_option'].split(',')) else 0
                elif t['qtype'] == 4:
                    right = 2 if ans == t['answer_option'].split(',') else 0
                else:
                    right = 1  # written answers are kept, not judged
                score = t['score'] if right == 2 else 0.0
                details.append({'question_id': qid, 'topic_id': t['id'], 'answer': ans,
                                'answer_str': ans_str, 'is_right': right, 'score': score})
            rights = [d['is_right'] for d in details]
            if all(r == -1 for r in rights):
                q_right = -1
            elif 0 in rights:
                q_right = 0
            elif all(r == 2 for r in rights):
                q_right = 2
            else:
                q_right = 1
            result[qid] = (q_right, float(sum(d['score'] for d in details)), details)
        return result

    def record_answers(self, user, marked):
        """Keeps per-question statistics, the wrong-question lists and the global counts."""
        for qid, (right, _, details) in marked.items():
            if right == -1:
                continue
            key = '%s:%s' % (user['id'], qid)
            st = self.state['stats'].setdefault(key, {'answer_num': 0, 'right_num': 0})
            st['answer_num'] += 1
            st['right_num'] += 1 if right == 2 else 0
            st['last_answer'] = details[0]['answer']
            st['topic_id'] = details[0]['topic_id']
            st['last_right'] = right
            g = self.state['stats'].setdefault('all:%s' % qid, {'answer_num': 0, 'right_num': 0})
            g['answer_num'] += 1
            g['right_num'] += 1 if right == 2 else 0
            errs = self.errors(user, self.questions[qid]['_box_id'])
            if right == 0 and qid not in errs:
                errs.append(qid)


class Api:
    """One method per endpoint; each gets (params, user, ctx) and returns (http status, body)."""

    def __init__(self, store):
        self.store = store

    # ---- envelopes -------------------------------------------------------------------------
    @staticmethod
    def qbox(data, code=0, msg='success'):
        return {'status': {'code': code, 'msg': msg}, 'data': data}

    @staticmethod
    def php(status, message, data=None):
        body = {'status': status, 'message': message}
        if data is not None:
            body['data'] = data
        return body

    @staticmethod
    def old(status, data=None):
        body = {'Status': status}
        if data is not None:
            body['Data'] = data
        return body

    def page(self, items, p):
        start = max(to_int(p.get('from'), 0), 0)
        rows = to_int(p.get('rows'), 0)
        return items[start:start + rows] if rows > 0 else items[start:]

    # ---- accounts ----------------------------------------------------------------------------
    def php_user(self, a, token):
        return {'id': a['id'], 'name': a['name'], 'passport': token, 'userType': 1,
                'faceUrl': a.get('face', ''), 'addTime': a['addTime'], 'isOld': False, 'webId': a['id'],
                'isMobileVerified': bool(a.get('isMobileVerified')), 'mob': a.get('mob', '')}

    def old_user(self, a, token):
        return {'Id': a['id'], 'Name': a['name'], 'Passport': token, 'UserType': 1, 'Balance': 0,
                'ExamBalance': 0, 'IsOld': False, 'AddTime': a['addTime'], 'TelPhone': a.get('mob', ''),
                'Score': 0, 'WebId': a['id'], 'faceUrl': a.get('face', ''), 'IsMobileVerified': bool(a.get('isMobileVerified')),
                'Email': '', 'mob': a.get('mob', '')}

    def check_code(self, phone, code):
        entry = self.store.state['codes'].get(phone or '')
        if not entry or not code or entry[0] != code or entry[1] < time.time():
            return False
        del self.store.state['codes'][phone]
        return True

    def send_code(self, phone, ctx):
        code = '%06d' % random.randint(0, 999999)
        self.store.state['codes'][phone] = [code, time.time() + 600]
        ctx['log']('sms %s %s' % (phone, code))
        return code

    def php_login(self, p, user, ctx):
        name, pwd = (p.get('name') or '').strip(), p.get('pwd') or ''
        if not name or not pwd:
            return self.php(207, '用户名和密码不能为空')
        a = self.store.state['accounts'].get(name) or next(
            (x for x in self.store.state['accounts'].values() if x.get('mob') and x['mob'] == name), None)
        if a is None:
            return self.php(204, '未知用户')
        if a['pwd'] != pwd:
            return self.php(102, '用户名或密码错误')
        devices = a.setdefault('devices', [])
        device = ctx['headers'].get('deviceId') or ''
        msg_info = None
        if device not in devices:
            if len(devices) >= MAX_DEVICES:
                return self.php(405, '您的账号登录设备数量已达到授权上限，若有疑问请联系客服')
            devices.append(device)
            if len(devices) == MAX_DEVICES:   # the last free place: the user is told before going on
                msg_info = {'msg': '您的账号已在ALLDEV台设备上登录（上一台：LASTDEV），最多可在MAXDEV台设备上登录。',
                            'msgopt': [{'opt': '知道了', 'url': ''}],
                            'msgparam': {'ALLDEV': str(len(devices)), 'LASTDEV': devices[-2] or '未知设备',
                                         'MAXDEV': str(MAX_DEVICES)}}
        data = self.php_user(a, self.store.issue_token(a))
        if msg_info:
            data['msgInfo'] = msg_info
        return self.php(1, '登录成功', data)

    def php_register(self, p, user, ctx):
        name, pwd, mob, code = [(p.get(k) or '').strip() for k in ('name', 'pwd', 'mob', 'verifyCode')]
        if not name or not pwd or not mob or not code:
            return self.php(207, '用户名、密码、手机号和验证码都不能为空')
        if not re.fullmatch(r'1\d{10}', mob):
            return self.php(211, '手机号码无效')
        if name in self.store.state['accounts']:
            return self.php(203, '用户名已存在')
        if any(a.get('mob') == mob for a in self.store.state['accounts'].values()):
            return self.php(208, '手机号已存在')
        if not self.check_code(mob, code):
            return self.php(230, '验证码无效或已过期')
        a = self.new_account(name, pwd, mob)
        return self.php(1, '注册成功', self.php_user(a, self.store.issue_token(a)))

    def new_account(self, name, pwd, mob):
        self.store.state['next_id'] += 1
        a = {'id': self.store.state['next_id'], 'name': name, 'pwd': pwd, 'mob': mob,
             'isMobileVerified': bool(mob), 'addTime': time.strftime('%Y-%m-%d %H:%M:%S'),
             'boxes': [], 'courses': []}
        self.store.state['accounts'][name] = a
        return a

    def php_sms(self, p, user, ctx):
        phone = (p.get('phone') or '').strip()
        if not re.fullmatch(r'1\d{10}', phone):
            return self.php(211, '手机号码无效')
        # the request is signed: key = md5("Android" + "hqwx" + phone + salt), salt as the app has it
        key = hashlib.md5(('Android' + 'hqwx' + phone + SMS_SALT).encode()).hexdigest()
        if (ctx['headers'].get('key') or '').lower() != key:
            return self.php(207, '请求无效')
        day = time.strftime('%Y-%m-%d')
        sent = self.store.state.setdefault('sms_count', {}).get(phone)
        count = sent[1] if sent and sent[0] == day else 0
        if count >= SMS_PER_DAY:
            return self.php(210, '此手机号发送短信数已达当天发送上限')
        self.store.state['sms_count'][phone] = [day, count + 1]
        self.send_code(phone, ctx)
        return self.php(1, '验证码已发送')

    def php_phone_bind(self, p, user, ctx):
        phone = (p.get('phone') or '').strip()
        a = self.store.user(p.get('passport'))
        if a is None:
            return self.php(206, 'passport无效')
        if not re.fullmatch(r'1\d{10}', phone):
            return self.php(211, '手机号码无效')
        if any(x.get('mob') == phone and x is not a for x in self.store.state['accounts'].values()):
            return self.php(213, '手机号已被绑定过')
        if not self.check_code(phone, (p.get('verifyCode') or '').strip()):
            return self.php(230, '验证码无效或已过期')
        a['mob'] = phone
        a['isMobileVerified'] = True
        return self.php(1, '绑定成功')

    def php_name_avail(self, p, user, ctx):
        name = (p.get('name') or '').strip()
        if not name:
            return self.php(207, '用户名不能为空')
        if name in self.store.state['accounts']:
            return self.php(203, '用户名已存在')
        return self.php(1, '用户名可用')

    def php_intention(self, p, user, ctx):
        a = self.store.user(p.get('passport'))
        if a is None:
            return self.php(206, 'passport无效')
        self.store.state['intentions'].append({'uid': a['id'], 'lessonIds': p.get('lessonIds', ''), 'time': now_ms()})
        return self.php(1, '已记录')

    def old_login(self, p, user, ctx):
        name, pwd = (p.get('Name') or '').strip(), p.get('Pwd') or ''
        if not name or not pwd:
            return self.old(2)
        a = self.store.state['accounts'].get(name)
        if a is None:
            return self.old(101)
        if a['pwd'] != pwd:
            return self.old(102)
        return self.old(1, [self.old_user(a, self.store.issue_token(a))])

    def old_register(self, p, user, ctx):
        name, pwd, mob, code = [(p.get(k) or '').strip() for k in ('Name', 'Pwd', 'Mob', 'Code')]
        if not name or not pwd or not mob:
            return self.old(2)
        if name in self.store.state['accounts']:
            return self.old(106)
        if not re.fullmatch(r'1\d{10}', mob):
            return self.old(204)
        if not self.check_code(mob, code):
            return self.old(230)
        a = self.new_account(name, pwd, mob)
        return self.old(1, [self.old_user(a, self.store.issue_token(a))])

    def old_sms(self, p, user, ctx):
        phone = (p.get('mobilePhone') or '').strip()
        if not re.fullmatch(r'1\d{10}', phone):
            return self.old(204)
        self.send_code(phone, ctx)
        return self.old(1)

    def old_verify(self, p, user, ctx):
        a = self.store.user(p.get('Passport'))
        if a is None:
            return self.old(302)
        phone = (p.get('Mobile') or '').strip()
        if not self.check_code(phone, (p.get('Code') or '').strip()):
            return self.old(230)
        a['mob'] = phone
        a['isMobileVerified'] = True
        return self.old(1)

    def sms_outbox(self, p, user, ctx):
        """The SMS gateway stand-in: the last code sent to a phone (what the user reads on it)."""
        entry = self.store.state['codes'].get((p.get('phone') or '').strip())
        return {'phone': p.get('phone', ''), 'code': entry[0] if entry else ''}

    def grant(self, p, user, ctx):
        """A test's purchase (served with --grants only): the account owns these boxes and courses, and no others."""
        a = self.store.state['accounts'].get(p.get('user') or '')
        if a is None:
            return 404, {'status': {'code': 404, 'msg': 'no such account'}}
        for key in ('boxes', 'courses'):
            a[key] = sorted(set(ids_of(p.get(key))))
        return {'user': a['name'], 'boxes': a['boxes'], 'courses': a['courses']}

    def feedback_inbox(self, p, user, ctx):
        """The feedback desk: how many feedbacks arrived and the last one (what the staff read)."""
        box = self.store.state['feedback']
        return {'count': len(box), 'last': box[-1] if box else None}

    def udb_token(self, p, user, ctx):
        if user is None:
            return self.qbox(None, *NO_TOKEN)
        raw = '%s|%s' % (user['id'], int(time.time()))
        return self.qbox({'uid': user['id'], 'yyuid': user['id'], 'udbToken': hashlib.sha1(raw.encode()).hexdigest(),
                          'expire': now_ms() + 7200 * 1000})

    def can_logoff(self, p, user, ctx):
        a = self.store.user(p.get('passport'))
        return {'status': {'code': 0 if a else 40001, 'msg': 'success' if a else NO_TOKEN[1]}, 'data': bool(a)}

    # ---- categories, boxes, permissions --------------------------------------------------------
    def category_out(self, c, with_children):
        out = {'id': c['id'], 'name': c['name'], 'parent_id': c['parent_id'], 'level': c['level'],
               'sort': c['sort'], 'del_flag': '0', 'is_new_record': False}
        if c['level'] == 2:
            out['courseId'] = c['parent_id']
        if with_children:
            kids = [self.category_out(k, True) for k in self.store.categories if k['parent_id'] == c['id']]
            out['children'] = kids
            out['qboxes'] = [self.box_out(b) for b in self.store.boxes.values()
                             if b['category_id'] == c['id'] or (c['level'] == 2 and b['second_category'] == c['id'])]
        return out

    def box_out(self, b):
        return {'id': b['id'], 'name': b['name'], 'first_category': b['first_category'],
                'second_category': b['second_category'], 'category_id': b['category_id'], 'sch_id': 2,
                'state': 1, 'create_by': 1, 'update_by': 1, 'create_date': 1704067200000,
                'update_date': 1717200000000, 'del_flag': '0', 'is_new_record': False, 'permission': 0}

    def get_categories(self, p, user, ctx):
        return self.qbox([self.category_out(c, True) for c in self.store.categories if c['level'] == 1])

    def get_all_categories(self, p, user, ctx):
        return self.qbox([self.category_out(c, False) for c in self.store.categories])

    def get_qbox(self, p, user, ctx):
        ids = set(ids_of(p.get('second_category_id')))
        return self.qbox([self.box_out(b) for b in self.store.boxes.values() if b['second_category'] in ids])

    def get_qbox_list(self, p, user, ctx):
        ids = set(ids_of(p.get('category_ids')))
        return self.qbox([self.box_out(b) for b in self.store.boxes.values()
                          if {b['category_id'], b['second_category']} & ids])

    def get_permission(self, p, user, ctx):
        out = {}
        for bid in ids_of(p.get('box_ids')):
            if bid not in self.store.boxes:
                continue
            owned = bool(user) and bid in user.get('boxes', [])
            locks = {}
            # the app reads its first two locks as the box's activation; a free box frees its chapter practice only
            for k, (name, ltype) in enumerate([('历年真题', 2), ('模拟考试', 3), ('章节练习', 1)], 1):
                lid = bid * 10 + k
                locks[str(k)] = {
                    'id': lid, 'permission': owned or (ltype == 1 and self.store.boxes[bid].get('free', False)),
                    'state': 1, 'lock_level': 1, 'lock_range': 1, 'lock_type': ltype, 'lock_name': name,
                    'create_by': 1, 'update_by': 1, 'create_date': 1704067200000, 'update_date': 1717200000000,
                    'del_flag': '0', 'is_new_record': False,
                    'questionbox_lock_key_list': [{'id': lid * 10 + 1, 'key_id': bid, 'key_name': self.store.boxes[bid]['name'],
                                                   'key_type': ltype, 'lock_id': lid, 'create_by': 1, 'update_by': 1,
                                                   'create_date': 1704067200000, 'update_date': 1717200000000,
                                                   'del_flag': '0', 'is_new_record': False}]}
            out[str(bid)] = locks
        return self.qbox(out)

    def get_latest_version(self, p, user, ctx):
        return self.qbox({str(i): float(self.store.boxes[i]['version']) if i in self.store.boxes else 0.0
                          for i in ids_of(p.get('num'))})

    def get_tech_books(self, p, user, ctx):
        ids = set(ids_of(p.get('category_id')))
        out = []
        for b in self.store.books.values():
            box = self.store.boxes[b['box_id']]
            if ids & {b['category_id'], box['second_category'], box['first_category'], box['id']}:
                out.append({'id': b['id'], 'name': b['name'], 'box_id': b['box_id'], 'category_id': b['category_id'],
                            'del_flag': '0', 'is_new_record': False})
        return self.qbox(out)

    def get_act_time(self, p, user, ctx):
        act = dict(self.store.content['act_time'])
        act['act_id'] = p.get('act_id') or act['act_id']
        act['exam_id'] = p.get('exam_id', '')
        return self.qbox(act)

    def save_user_category(self, p, user, ctx):
        if user is None:
            return self.qbox(False, *NO_TOKEN)
        self.store.state['user_categories'][str(user['id'])] = {'cid': p.get('cid', ''), 'app_key': p.get('app_key', '')}
        return self.qbox(True)

    # ---- chapters and knowledge points ---------------------------------------------------------
    def counts(self, user, qids):
        done = sum(1 for q in qids if self.store.done(user, q))
        box_errs = set()
        if user:
            for q in qids:
                if q in self.store.errors(user, self.store.questions[q]['_box_id']):
                    box_errs.add(q)
        return len(qids), done, len(box_errs)

    def chapter_out(self, c, user):
        kids = self.store.chapter_knowledge_ids(c['id'])
        own = [k for k in kids if self.store.knowledges[k]['chapter_id'] == c['id']]  # a knowledge point is listed on its own chapter
        total, done, err = self.counts(user, self.store.knowledge_questions(kids))
        parents, pid = [], c['parent_id']
        while pid:
            parents.insert(0, pid)
            pid = self.store.chapters[pid]['parent_id']
        return {'id': c['id'], 'parent_id': c['parent_id'], 'parent_ids': ','.join(['0'] + [str(x) for x in parents]) + ',',
                'name': c['name'], 'sort': c['sort'], 'book_id': c['book_id'], 'description': c['description'],
                'question_total': total, 'done_total': done, 'err_total': err, 'knowledge_ids': own,
                'box_ids': [c['box_id']], 'boxIdString': ',%d,' % c['box_id'],
                'knowledgeIdString': ''.join(',%d' % k for k in own) + ',', 'create_by': 1, 'update_by': 1, 'create_date': 1704067200000,
                'update_date': 1717200000000, 'del_flag': '0', 'is_new_record': False}

    def knowledge_out(self, k, user):
        total, done, err = self.counts(user, self.store.knowledge_questions([k['id']]))
        return {'id': k['id'], 'name': k['name'], 'question_total': total, 'done_total': done, 'error_total': err,
                'category_id': k['category_id'], 'chapter_id': k['chapter_id'],
                'del_flag': '0', 'is_new_record': False}

    def get_chapter_list(self, p, user, ctx):
        box_ids = set(ids_of(p.get('box_id')))
        tech = to_int(p.get('tech_id'), 0)
        out = [self.chapter_out(c, user) for c in sorted(self.store.chapters.values(), key=lambda c: c['id'])
               if c['box_id'] in box_ids and (not tech or tech not in self.store.books or c['book_id'] == tech)]
        return self.qbox(out)

    def get_knowledge_by_chapter(self, p, user, ctx):
        cid = to_int(p.get('chapter_id'))
        kids = [k for k in self.store.chapter_knowledge_ids(cid) if self.store.knowledges[k]['chapter_id'] == cid]  # its own, as chapter_out
        return self.qbox({'total': len(kids), 'list': [self.knowledge_out(self.store.knowledges[k], user) for k in kids]})

    def get_knowledge_qinfo(self, p, user, ctx):
        out = {}
        for kid in ids_of(p.get('knowledge_ids')):
            if kid in self.store.knowledges:
                qids = self.store.knowledge_questions([kid])
                info = self.knowledge_out(self.store.knowledges[kid], user)
                info['question_ids'] = qids
                info['err_total'] = info['error_total']
                out[str(kid)] = info
        # the chapter screens read the map as the first element of a "data" array
        return self.qbox([out])

    def get_knowledge_by_qids(self, p, user, ctx):
        out = []
        for qid in ids_of(p.get('qeustion_ids') or p.get('question_ids')):
            q = self.store.questions.get(qid)
            for kid in (q['_knowledge_ids'] if q else []):
                out.append({'id': qid * 100 + kid % 100, 'knowledge_id': kid, 'question_id': qid,
                            'name': self.store.knowledges[kid]['name'], 'del_flag': 0, 'is_new_record': False})
        return self.qbox(out)

    def get_chapters_by_knowledge(self, p, user, ctx):
        cids = []
        for kid in ids_of(p.get('knowledge_ids')):
            k = self.store.knowledges.get(kid)
            cid = k['chapter_id'] if k else 0
            while cid and cid not in cids:
                cids.append(cid)
                cid = self.store.chapters[cid]['parent_id']
        return self.qbox([self.chapter_out(self.store.chapters[c], user) for c in sorted(cids)])

    def get_practice_total(self, p, user, ctx):
        box = to_int(p.get('box_id'))
        qids = self.store.box_questions(box)
        answered = sum(1 for q in qids if self.store.done(user, q))
        return self.qbox({'total_answer': {'total': answered}, 'total_wrong': {'total': len(self.store.errors(user, box))},
                          'box_id': box})

    def qr_knowledge(self, p, user, ctx):
        k = self.store.knowledges.get(to_int(p.get('knowledge_id')))
        if k is None:
            return self.qbox(None, 30001, '知识点不存在')
        ch = self.store.chapters[k['chapter_id']]
        return self.qbox({'id': k['id'], 'name': k['name'], 'extension': ch['name'] + '：' + ch['description']})

    def qr_knowledge_videos(self, p, user, ctx):
        k = self.store.knowledges.get(to_int(p.get('knowledge_id')))
        if k is None:
            return self.qbox([])
        out = []
        box = self.store.chapters[k['chapter_id']]['box_id']
        for course in self.store.content['courses']:
            if course['box_id'] != box:
                continue
            lid = course['lessons'][0]
            lesson = self.lesson_out(lid, ctx)
            trans = {'height': '0', 'width': '0', 'container': 'wav', 'bit_rate': '64000', 'file_size': 8044,
                     'output_file': 'lesson_%d' % lid, 'duration': 1.0}
            out.append({'name': k['name'] + ' 讲解', 'filename': 'lesson_%d.wav' % lid, 'url': lesson['url'],
                        'trans_data': json.dumps(trans), 'trans_datas': [
                            {'id': lid, 'res_id': lid, 'status': 1, 'del_flag': '0', 'is_new_record': False,
                             'res_clarity': 'sd', 'res_type': 'm3u8', 'trans_data': json.dumps(trans),
                             'create_date': 1704067200000, 'update_date': 1717200000000}]})
        return self.qbox(out)

    # ---- questions and homework ------------------------------------------------------------
    def get_question_list(self, p, user, ctx):
        return self.qbox([self.store.question_out(q) for q in ids_of(p.get('question_ids')) if q in self.store.questions])

    def get_question_by_id(self, p, user, ctx):
        return self.qbox([self.store.question_out(q) for q in ids_of(p.get('question_id')) if q in self.store.questions])

    def get_last_answer(self, p, user, ctx):
        out = {}
        for qid in ids_of(p.get('question_ids')):
            if qid in self.store.questions:   # never answered: no answer yet, an empty list
                st = self.store.stat(user, qid) or {'topic_id': self.store.questions[qid]['topic_list'][0]['id'],
                                                'answer_num': 0, 'last_answer': [], 'right_num': 0}
                out[str(qid)] = {'question_id': qid, 'topic_id': st['topic_id'], 'answer_num': str(st['answer_num']),
                                 'last_answer': json.dumps(st['last_answer'], ensure_ascii=False),
                                 'right_num': st['right_num']}
        return self.qbox(out)

    def select(self, user, pool, mode, qtypes, num):
        if qtypes - {0}:     # 0: every type
            typed = [q for q in pool if self.store.questions[q]['qtype'] in qtypes]
            pool = typed or pool
        if mode == 1:        # questions not done yet first
            pool = [q for q in pool if not self.store.done(user, q)] + [q for q in pool if self.store.done(user, q)]
        elif mode == 5:       # wrong questions
            errs = set()
            for b in {self.store.questions[q]['_box_id'] for q in pool}:
                errs |= set(self.store.errors(user, b))
            pool = [q for q in pool if q in errs]
        return pool[:num] if num > 0 else pool

    def make_homework(self, user, name, box_id, tech_id, obj_id, obj_type, mode, qids, random_type=0):
        """random_type as the record list shows it: 0 章节, 1 错题, 3 每日 (random)."""
        if not qids:
            return None
        hid = self.store.next_id()
        created = now_ms()
        info = {'id': hid, 'uid': user['id'] if user else 0, 'name': name, 'num': len(qids),
                'homework_type_id': mode, 'homework_type': mode, 'source_id': obj_id, 'source_type': obj_type,
                'book_id': tech_id, 'create_by': 1, 'create_date': created, 'update_date': created, 'update_by': 1,
                'del_flag': '0', 'is_new_record': False,
                'virtual_homework_details': [{'homework_id': hid, 'element_id': q, 'element_type': 1,
                                              'create_date': created, 'update_date': created, 'create_by': 1,
                                              'update_by': 1, 'del_flag': '0', 'id': hid * 100 + i,
                                              'is_new_record': False} for i, q in enumerate(qids)]}
        self.store.state['homeworks'][str(hid)] = {'exerciseInfo': info, 'question_ids': qids, 'box_id': box_id,
                                               'random_type': random_type}
        return {'exerciseInfo': info, 'questionList': [self.store.question_out(q) for q in qids]}

    def obj_pool(self, box, obj_id):
        """Questions of a chapter, a knowledge point or (no or unknown id) the whole box."""
        if obj_id in self.store.chapters:
            pool, name = self.store.knowledge_questions(self.store.chapter_knowledge_ids(obj_id)), self.store.chapters[obj_id]['name']
        elif obj_id in self.store.knowledges:
            pool, name = self.store.knowledge_questions([obj_id]), self.store.knowledges[obj_id]['name']
        else:
            pool, name = self.store.box_questions(box), self.store.boxes[box]['name'] if box in self.store.boxes else '练习'
        if box in self.store.boxes:
            pool = [q for q in pool if self.store.questions[q]['_box_id'] == box]
        return pool, name

    def build_homework(self, p, user, ctx):
        box, tech, obj_id = to_int(p.get('box_id')), to_int(p.get('tech_id')), to_int(p.get('obj_id'))
        mode, num = to_int(p.get('mode')), to_int(p.get('num'), 10)
        pool, name = self.obj_pool(box, obj_id)
        qids = self.select(user, pool, mode, set(ids_of(p.get('question_types'))), num)
        return self.homework_answer(self.make_homework(user, name + ' 练习', box, tech, obj_id,
                                                       to_int(p.get('obj_type')), mode, qids, 1 if mode == 5 else 0))

    def build_random_homework(self, p, user, ctx):
        box, tech, num = to_int(p.get('box_id')), to_int(p.get('tech_id')), to_int(p.get('num'), 10)
        pool = self.store.box_questions(box)
        qtypes = set(ids_of(p.get('question_types'))) - {0}   # 0: every type
        if qtypes:
            pool = [q for q in pool if self.store.questions[q]['qtype'] in qtypes] or pool
        rnd = random.Random(self.store.state['counter'])
        undone = [q for q in pool if not self.store.done(user, q)]
        rest = [q for q in pool if q not in undone]
        rnd.shuffle(undone)
        rnd.shuffle(rest)
        qids = (undone + rest)[:num] if num > 0 else undone + rest
        return self.homework_answer(self.make_homework(user, '智能练习', box, tech, 0, 0, 0, qids, 3))

    def build_error_homework(self, p, user, ctx):
        box, tech, num = to_int(p.get('box_id')), to_int(p.get('tech_id')), to_int(p.get('num'), 10)
        pool = list(self.store.errors(user, box))
        qids = self.select(user, pool, 0, set(ids_of(p.get('question_types'))), num)
        return self.homework_answer(self.make_homework(user, '错题练习', box, tech, 0, 0, 2, qids, 1))

    def recite(self, p, user, ctx):
        teach = ids_of(p.get('teach_info'))
        box = next((b for b in teach if b in self.store.boxes), 0)
        if 'question_list' in p:   # the answer to a recite round: the questions seen
            if user is None:
                return self.qbox(False, *NO_TOKEN)
            seen = self.store.state['recite'].setdefault(str(user['id']), [])
            for q in ids_of(p.get('question_list')):
                if q in self.store.questions and q not in seen:
                    seen.append(q)
            return self.qbox(True)
        obj_id, num = to_int(p.get('obj_id')), to_int(p.get('num'), 10)
        pool, name = self.obj_pool(box, obj_id)
        favs = set()
        for b in ({box} if box else set(self.store.boxes)):
            favs |= set(self.store.favorites(user, b))
        collected = [q for q in pool if q in favs]
        qids = self.select(user, collected or pool, 0, set(ids_of(p.get('question_types'))), num)
        return self.homework_answer(self.make_homework(user, name + ' 背题', box, 0, obj_id,
                                                       to_int(p.get('obj_type')), 3, qids))

    def homeinfo(self, p, user, ctx):
        hw = self.store.state['homeworks'].get(str(to_int(p.get('homework_id'))))
        if hw is None:
            return self.qbox(None, 30001, '练习不存在')
        return self.qbox({'exerciseInfo': hw['exerciseInfo'],
                          'questionList': [self.store.question_out(q) for q in hw['question_ids']]})

    def homework_answer(self, homework):
        return self.qbox(homework) if homework else self.qbox(None, 30001, '没有符合条件的题目')

    def parse_answers(self, p):
        try:
            answers = json.loads(p.get('json_answer_list') or '[]')
            return answers if isinstance(answers, list) else None
        except ValueError:
            return None

    def submit_homework(self, p, user, ctx):
        if user is None:
            return self.qbox(None, *NO_TOKEN)
        answers = self.parse_answers(p)
        if answers is None:
            return self.qbox(None, 40002, 'json_answer_list 格式错误')
        hid = to_int(p.get('homework_id'))
        hw = self.store.state['homeworks'].get(str(hid))
        marked = self.store.mark(user, answers)
        qids = hw['question_ids'] if hw else list(marked)
        self.store.record_answers(user, marked)
        uhid = self.store.next_id()
        start, end = to_int(p.get('start_time')), to_int(p.get('end_time'))
        created = now_ms()
        details = []
        for qid in qids:
            right, score, tds = marked.get(qid, (-1, 0.0, []))
            details.append({'uid': user['id'], 'user_homework_id': uhid, 'question_id': qid, 'score': score,
                            'state': 1, 'is_right': right, 'del_flag': '0', 'is_new_record': False,
                            'answer_detail': [dict(d, uid=user['id'], user_homework_id=uhid, del_flag='0',
                                                   is_new_record=False) for d in tds]})
        info = {'id': uhid, 'uid': user['id'], 'obj_id': hid, 'obj_type': hw['exerciseInfo']['source_type'] if hw else 0,
                'score': float(sum(d['score'] for d in details)), 'usetime': end - start if 0 < start <= end else 0,
                'answer_num': sum(1 for d in details if d['is_right'] != -1), 'start_time': start, 'end_time': end,
                'state': 1, 'create_date': created, 'update_date': created, 'del_flag': '0', 'is_new_record': False}
        box = hw['box_id'] if hw else to_int(p.get('box_id'))
        self.store.state['user_homeworks'][str(uhid)] = {
            'info': info, 'details': details, 'box_id': box, 'homework_id': hid,
            'name': hw['exerciseInfo']['name'] if hw else '练习', 'random_type': hw.get('random_type', 0) if hw else 0}
        return self.qbox({'user_homework_id': uhid, 'homeworkId': hid}, 1, '提交成功')

    def homework_answer_detail(self, p, user, ctx):
        rec = self.store.state['user_homeworks'].get(str(to_int(p.get('user_homework_id'))))
        if rec is None or user is None or rec['info']['uid'] != user['id']:
            return self.qbox(None, 30001, '没有作答记录')
        return self.qbox({'homeworkAnswerInfo': rec['info'], 'homeworkAnswerDetail': rec['details']})

    def user_homework_record(self, p, user, ctx):
        box = to_int(p.get('box_id'))
        recs = [r for r in self.store.state['user_homeworks'].values()
                if user and r['info']['uid'] == user['id'] and (not box or r['box_id'] == box)]
        recs.sort(key=lambda r: -r['info']['id'])
        items = [{'id': r['info']['id'], 'user_homework_id': r['info']['id'], 'homework_id': r['homework_id'],
                  'homework_name': r['name'], 'num': len(r['details']),
                  'right_count': sum(1 for d in r['details'] if d['is_right'] == 2), 'random_type': r['random_type'],
                  'update_date': r['info']['update_date'], 'box_id': r['box_id']} for r in recs]
        return self.qbox({'total': len(items), 'list': self.page(items, p)})

    # ---- papers ----------------------------------------------------------------------------
    def paper_info(self, pid):
        pp = self.store.papers[pid]
        total = sum(len(g['question_ids']) for g in pp['groups'])
        score = sum(self.store.questions[q]['score'] if g['question_score'] != 1 else len(self.store.questions[q]['topic_list'])
                    for g in pp['groups'] for q in g['question_ids'])
        return {'id': pp['id'], 'title': pp['title'], 'type': pp['type'], 'category_id': pp['category_id'],
                'paper_year': pp['paper_year'], 'level': pp['level'], 'sch_id': 2, 'state': 1,
                'answer_time': pp['answer_time'], 'remark': pp['remark'], 'total': total, 'paper_score': int(score),
                'paper_pass_score': pp['paper_pass_score'], 'is_lock': pp['is_lock'],
                'begintime_c': 1704067200, 'endtime_c': 1893456000,
                'product_info': {'on_line_time': 1704067200000, 'on_line_desc': '已上线'},
                'create_by': 1, 'create_date': 1704067200000, 'update_by': 1, 'update_date': 1717200000000,
                'del_flag': '0', 'is_new_record': False}

    def find_paper(self, *values):
        for v in values:
            for i in ids_of(v):
                if str(i) in self.store.papers:
                    return str(i)
        return None

    def get_paper_list(self, p, user, ctx):
        box, ptype = to_int(p.get('box_id')), p.get('paper_type')
        items = [self.paper_info(pid) for pid, pp in sorted(self.store.papers.items())
                 if pp['box_id'] == box and (not ptype or str(pp['type']) == str(ptype).strip())]
        return self.qbox({'total': len(items), 'list': self.page(items, p)})

    def get_paper(self, p, user, ctx):
        pid = self.find_paper(p.get('paper_id'), p.get('box_id'))
        if pid is None:
            return self.qbox(None, 30001, '试卷不存在')
        pp = self.store.papers[pid]
        groups = [{'id': g['id'], 'seq': i, 'group_name': g['group_name'], 'group_desc': g['group_desc'],
                   'question_total': len(g['question_ids']), 'question_score': g['question_score'],
                   'del_flag': '0', 'is_new_record': False, 'question_id_list': g['question_ids']}
                  for i, g in enumerate(pp['groups'], 1)]
        return self.qbox({'paper_info': self.paper_info(pid),
                          'question_list': {'group_list': groups, 'del_flag': '0', 'id': int(pid), 'is_new_record': False}})

    def get_papers_by_ids(self, p, user, ctx):
        return self.qbox({str(i): self.paper_info(str(i)) for i in ids_of(p.get('paper_ids')) if str(i) in self.store.papers})

    def user_exam_list(self, p, user, ctx):
        boxes = {b['id'] for b in self.store.boxes_in_category(to_int(p.get('cid')))}
        return self.qbox([self.paper_info(pid) for pid, pp in sorted(self.store.papers.items()) if pp['box_id'] in boxes])

    def submit_paper(self, p, user, ctx):
        if user is None:
            return self.qbox(False, *NO_TOKEN)
        pid = self.find_paper(p.get('paper_id'))
        if pid is None:
            return self.qbox(False, 30001, '试卷不存在')
        answers = self.parse_answers(p)
        if answers is None:
            return self.qbox(False, 40002, 'json_answer_list 格式错误')
        pp = self.store.papers[pid]
        submitted = to_int(p.get('is_submit'), 1) == 1
        marked = self.store.mark(user, answers)
        if submitted:
            self.store.record_answers(user, marked)
        uaid = self.store.next_id()
        start, end = to_int(p.get('start_time')), to_int(p.get('end_time'))
        created = now_ms()
        details = {}
        for g in pp['groups']:
            for qid in g['question_ids']:
                right, score, tds = marked.get(qid, (-1, 0.0, []))
                details[str(qid)] = {
                    'uid': user['id'], 'user_answer_id': uaid, 'paper_id': int(pid), 'question_id': qid, 'score': score,
                    'state': 1, 'tuid': 0, 'is_right': right, 'is_do': right != -1, 'del_flag': '0',
                    'id': uaid * 100 + len(details), 'is_new_record': False,
                    'answer_detail': [dict(d, sum_id=uaid, uid=user['id'], pic='', mp3='', file='', tuid=0, del_flag='0',
                                           id=d['topic_id'], is_new_record=False, is_do=d['is_right'] != -1)
                                      for d in tds]}
        record = {'id': uaid, 'uid': user['id'], 'obj_type': 0, 'obj_id': int(pid), 'paper_type': pp['type'],
                  'paper_id': int(pid), 'state': 1 if submitted else 0, 'usetime': end - start if 0 < start <= end else 0,
                  'start_time': start, 'end_time': end, 'score': float(sum(d['score'] for d in details.values())),
                  'answer_num': sum(1 for d in details.values() if d['is_do']), 'source': 0, 'del_flag': '0',
                  'create_date': created, 'update_date': created, 'is_new_record': False}
        self.store.state['paper_answers'][str(uaid)] = {'record': record, 'details': details, 'box_id': pp['box_id']}
        return self.qbox(True, 1, '提交成功')

    def user_paper_records(self, user, box=None):
        recs = [r for r in self.store.state['paper_answers'].values()
                if user and r['record']['uid'] == user['id'] and (not box or r['box_id'] == box)]
        return sorted(recs, key=lambda r: -r['record']['id'])

    def get_paper_record(self, p, user, ctx):
        ptype = to_int(p.get('paper_type'), 0)
        items = [r['record'] for r in self.user_paper_records(user, to_int(p.get('box_id')))
                 if not ptype or r['record']['paper_type'] == ptype]
        return self.qbox({'total': str(len(items)), 'list': self.page(items, p)})

    def get_paper_user_answer(self, p, user, ctx):
        out = {}
        for r in reversed(self.user_paper_records(user)):   # the newest wins
            if r['record']['paper_id'] in ids_of(p.get('paper_ids')):
                out[str(r['record']['paper_id'])] = r['record']
        return self.qbox({'list': out})

    def get_paper_answer_detail(self, p, user, ctx):
        rec = self.store.state['paper_answers'].get(str(to_int(p.get('user_answer_id'))))
        if rec is None or user is None or rec['record']['uid'] != user['id']:
            return self.qbox(None, 30001, '没有作答记录')
        wanted = [str(q) for q in ids_of(p.get('question_ids'))] or list(rec['details'])
        qstatic = {}
        for q in wanted:
            g = self.store.state['stats'].get('all:%s' % q, {'answer_num': 0, 'right_num': 0})
            n, r = g['answer_num'], g['right_num']
            qstatic[q] = {'answer_amount': n, 'right_answer_percent': '%d%%' % (r * 100 // n if n else 0),
                          'wrong_answer_percent': '%d%%' % ((n - r) * 100 // n if n else 0),
                          'del_flag': '0', 'is_new_record': False}
        return self.qbox({'userAnswerDetailList': {q: rec['details'][q] for q in wanted if q in rec['details']},
                          'qstatic': qstatic})

    # ---- collections and wrong questions -------------------------------------------------
    def favorite_totals(self, p, user, ctx):
        return self.qbox({str(b): len(self.store.favorites(user, b)) for b in ids_of(p.get('box_ids'))})

    def favorite_list(self, p, user, ctx):
        favs = self.store.favorites(user, to_int(p.get('box_id')))
        return self.qbox([self.store.question_out(q) for q in self.page(list(reversed(favs)), p)])

    def is_collect(self, p, user, ctx):
        favs = set(self.store.favorites(user, to_int(p.get('box_id'))))
        return self.qbox({str(q): q in favs for q in ids_of(p.get('question_ids'))})

    def add_favorite(self, p, user, ctx):
        if user is None:
            return self.qbox(None, *NO_TOKEN)
        qid = to_int(p.get('question_id'))
        if qid not in self.store.questions:
            return self.qbox(None, 30001, '题目不存在')
        box = to_int(p.get('box_id')) or self.store.questions[qid]['_box_id']
        favs = self.store.favorites(user, box)
        if to_int(p.get('is_collect')) == 1:   # 1: it is collected now, so the tap removes it
            if qid in favs:
                favs.remove(qid)
            return self.qbox('success', 0, '已取消收藏')
        if qid not in favs:
            favs.append(qid)
        return self.qbox('success', 0, '收藏成功')

    def error_totals(self, p, user, ctx):
        return self.qbox({str(b): {'total': len(self.store.errors(user, b))} for b in ids_of(p.get('box_ids'))})

    def error_list(self, p, user, ctx):
        errs = list(reversed(self.store.errors(user, to_int(p.get('box_id')))))
        return self.qbox({'total': len(errs), 'question_ids': self.page(errs, p)})

    def remove_errors(self, p, user, ctx):
        if user is None:
            return self.qbox(False, *NO_TOKEN)
        wanted = [q for q in ids_of(p.get('question_id')) + ids_of(p.get('teach_info')) if q in self.store.questions]
        boxes = [b for b in ids_of(p.get('obj_ids')) if b in self.store.boxes] or list(self.store.boxes)
        if not wanted:
            return self.qbox(None, 30001, '题目不存在')
        removed = 0
        for b in boxes:
            errs = self.store.errors(user, b)
            for q in wanted:
                if q in errs:
                    errs.remove(q)
                    removed += 1
        return self.qbox({'code': 0, 'removed': removed, 'question_ids': wanted}, 0, '已移除')

    # ---- courses, lessons, goods -----------------------------------------------------------
    def lesson_out(self, lid, ctx):
        lesson = next(x for x in self.store.content['lessons'] if x['id'] == lid)
        url = '%s/media/lesson_%d.wav' % (ctx['base'], lid)
        return {'id': lid, 'lesson_id': lid, 'course_id': lesson['course_id'], 'title': lesson['title'],
                'url': url, 'download_url': url, 'is_prelisten': lesson['is_prelisten']}

    def course_by_id(self, cid):
        return next((c for c in self.store.content['courses'] if c['id'] == cid), None)

    def course_out(self, c, ctx):
        return {'id': c['id'], 'name': c['name'], 'cls_id': c['cls_id'], 'category_id': c['category_id'],
                'first_category': c['first_category'], 'second_category': c['second_category'],
                'cur_classes': {'course_id': c['id'], 'lessons': [self.lesson_out(l, ctx) for l in c['lessons']]}}

    def courses_by_ids(self, p, user, ctx):
        return self.qbox({str(c): self.course_out(self.course_by_id(c), ctx)
                          for c in ids_of(p.get('course_ids')) if self.course_by_id(c)})

    def courseids_by_good(self, p, user, ctx):
        g = next((g for g in self.store.content['goods'] if g['id'] == to_int(p.get('good_id'))), None)
        return self.qbox(g['course_ids'] if g else [])

    def course_permission(self, p, user, ctx):
        owned = set(user.get('courses', [])) if user else set()
        return self.qbox({str(c): c in owned for c in ids_of(p.get('course_ids'))})

    def lesson_detail(self, p, user, ctx):
        lid = to_int(p.get('lid'))
        if not any(x['id'] == lid for x in self.store.content['lessons']):
            return self.qbox(None, 30001, '课程不存在')
        return self.qbox(self.lesson_out(lid, ctx))

    def lesson_details(self, p, user, ctx):
        known = {x['id'] for x in self.store.content['lessons']}
        return self.qbox([self.lesson_out(l, ctx) for l in ids_of(p.get('lids')) if l in known])

    def course_detail(self, p, user, ctx):
        c = self.course_by_id(to_int(p.get('cid')))
        if c is None:
            return self.qbox(None, 30001, '课程不存在')
        lessons = [x for x in self.store.content['lessons'] if x['course_id'] == c['id']]
        return self.qbox({'id': c['id'], 'name': c['name'], 'description': c['description'],
                          'right': 1 if user and c['id'] in user.get('courses', []) else 0,
                          'lessons': {'old': [self.lesson_out(x['id'], ctx) for x in lessons if not x['new']],
                                      'newdata': [self.lesson_out(x['id'], ctx) for x in lessons if x['new']]}})

    def good_detail(self, p, user, ctx):
        g = next((g for g in self.store.content['goods'] if g['id'] == to_int(p.get('gid'))), None)
        if g is None:
            return self.qbox(None, 30001, '商品不存在')
        return self.qbox(dict(g))

    def video_log(self, p, user, ctx):
        if user is None:
            return self.qbox(None, *NO_TOKEN)
        self.store.state['video_logs'].append({'uid': user['id'], 'lid': p.get('lid'), 'len': to_int(p.get('len')),
                                           'type': to_int(p.get('type')), 'time': now_ms()})
        return self.qbox('1')

    def course_list(self, p, user, ctx):
        box = to_int(p.get('box_id'))
        courses = [{'course_id': str(c['id']), 'good_id': str(c['good_id']), 'name': c['name'],
                    'image': '%s/static/course_%d.png' % (ctx['base'], c['id'])}
                   for c in self.store.content['courses'] if c['box_id'] == box]
        second = self.store.boxes[box]['second_category'] if box in self.store.boxes else 0
        qids = self.store.box_questions(box)
        done = [q for q in qids if self.store.done(user, q)]
        right = [q for q in done if self.store.stat(user, q).get('last_right') == 2]
        return self.qbox({'course': courses, 'liveList': self.live_for(second, ctx),
                          'questionCount': len(done), 'correctQuestionCount': len(right)})

    def subst(self, value, ctx):
        return json.loads(json.dumps(value, ensure_ascii=False).replace('{base}', ctx['base']))

    def live_for(self, exam_id, ctx):
        return [self.subst({k: v for k, v in l.items() if k != 'examId'}, ctx)
                for l in self.store.content['live'] if l['examId'] == exam_id]

    def live_class(self, p, user, ctx):
        ids = set(ids_of(p.get('examId')))
        return {'status': 1, 'message': 'success',
                'data': [x for e in sorted(ids) for x in self.live_for(e, ctx)]}

    def excellent_list(self, p, user, ctx):
        subject = to_int(p.get('subjectId'))
        items = [{k: v for k, v in r.items() if k != 'subjectId'} for r in self.store.content['recommends']
                 if not subject or r['subjectId'] in self.store.categories_matching(subject) or r['subjectId'] == subject
                 or subject in self.store.categories_matching(r['subjectId'])]
        limit = to_int(p.get('limit'))
        return self.qbox(items[:limit] if limit > 0 else items)

    def excellent_detail(self, p, user, ctx):
        r = next((r for r in self.store.content['recommends'] if r['groupId'] == to_int(p.get('id'))), None)
        if r is None:
            return self.qbox(None, 30001, '课程不存在')
        return self.qbox({k: v for k, v in r.items() if k != 'subjectId'})

    def slide_upload(self, p, user, ctx):
        """The live class's whiteboard picture (加页 → 相册): kept as a slide, its address answered as slide_path=."""
        data = ctx['files'].get('whiteboard')
        if not data:
            return 400, {'status': {'code': 40002, 'msg': 'no picture'}}
        name = '%s.jpg' % hashlib.md5(data).hexdigest()
        self.store.slides[name] = data
        return ('slide_path=%s/whiteboard/slides/%s' % (ctx['base'], name)).encode()

    def new_order(self, user, goods_id):
        oid = self.store.next_id()
        order = {'buyOrderId': str(oid), 'buyOrderCode': 'HQ%d%06d' % (int(time.time()), oid % 1000000),
                 'uid': user['id'], 'goodsId': goods_id, 'state': 'unpaid', 'create_time': now_ms()}
        self.store.state['orders'][str(oid)] = order
        return order

    def excellent_order(self, p, user, ctx):
        if user is None:
            return self.qbox(None, *NO_TOKEN)
        gid = to_int(p.get('goodsId'))
        if not any(g['id'] == gid for g in self.store.content['goods']):
            return self.qbox(None, 30001, '商品不存在')
        order = self.new_order(user, gid)
        return self.qbox({'buyOrderId': order['buyOrderId'], 'buyOrderCode': order['buyOrderCode']})

    def third_pay(self, p, user, ctx):
        """Payment stand-in: the cashier page of an order, which stays unpaid."""
        code = p.get('orderCode') or ''
        order = next((o for o in self.store.state['orders'].values() if o['buyOrderCode'] == code), None)
        if order is None or self.store.user(p.get('zaltenex_token')) is None:
            return {'status': {'code': 30001, 'msg': '订单不存在'}, 'data': {'payUrl': ''}, 'payUrl': ''}
        url = '%s/pay/cashier?orderCode=%s&chId=%s' % (ctx['base'], code, p.get('chId', ''))
        return {'status': {'code': 0, 'msg': 'success'}, 'data': {'payUrl': url, 'state': order['state']}, 'payUrl': url}

    def wx_pay(self, p, user, ctx):
        """WeChat's stand-in: payUrl holds the PayReq fields as JSON; with no WeChat on the device it stays unpaid."""
        answer = self.third_pay(p, user, ctx)
        if answer['payUrl']:
            order = next(o for o in self.store.state['orders'].values() if o['buyOrderCode'] == p.get('orderCode'))
            nonce = hashlib.md5(('%s|%s' % (order['buyOrderCode'], now_ms())).encode()).hexdigest()
            req = {'appid': p.get('wxAppId', ''), 'partnerid': '1900000109', 'prepayid': 'wx' + nonce[:20],
                   'noncestr': nonce, 'timestamp': str(int(time.time())), 'package': 'Sign=WXPay'}
            req['sign'] = hashlib.md5('&'.join('%s=%s' % kv for kv in sorted(req.items())).encode()).hexdigest().upper()
            answer['data']['payUrl'] = answer['payUrl'] = json.dumps(req)
        return answer

    # ---- content ----------------------------------------------------------------------------
    def banners(self, p, user, ctx, key='banners', subject_key='subjectId', pos_key='position'):
        subject, pos = to_int(p.get(subject_key)), to_int(p.get(pos_key), None)
        items = [self.subst({k: v for k, v in b.items() if k not in ('id', 'subjectId')}, ctx)
                 for b in self.store.content[key]
                 if (not subject or b['subjectId'] in self.store.categories_matching(subject) or b['subjectId'] == subject
                     or subject in self.store.categories_matching(b['subjectId']))
                 and (pos is None or b['position'] == pos)]
        limit = to_int(p.get('limit'))
        return self.qbox(items[:limit] if limit > 0 else items)

    def flash_pics(self, p, user, ctx):
        box = self.store.boxes.get(to_int(p.get('examid')))   # the app sends its question box's id
        if box is not None:
            p = dict(p, examid=str(box['category_id']))
        return self.banners(p, user, ctx, 'flash_pics', 'examid', 'pos')

    def announce(self, p, user, ctx):
        now = now_ms()
        return self.qbox([a for a in self.store.content['announcements'] if a['push_time'] <= now <= a['pull_time']])

    def commit_bug(self, p, user, ctx):
        if user is None:
            return self.qbox(None, *NO_TOKEN)
        qid = to_int(p.get('question_id'))
        if qid not in self.store.questions:
            return self.qbox(None, 30001, '题目不存在')
        if not (p.get('error_type') or '').strip() and not (p.get('error_detail') or '').strip():
            return self.qbox(None, 40002, '请选择错误类型或填写错误描述')
        self.store.state['bug_reports'].append({'uid': user['id'], 'question_id': qid, 'source': p.get('source', ''),
                                            'source_id': p.get('source_id', ''), 'error_type': p.get('error_type', ''),
                                            'error_detail': p.get('error_detail', ''), 'time': now_ms()})
        return self.qbox(None, 0, '提交成功，感谢您的反馈')

    def feedback(self, p, user, ctx):
        entry = {k: v for k, v in p.items() if k != 'file'}
        entry['file_size'] = len(ctx.get('files', {}).get('file', b''))
        entry['time'] = now_ms()
        self.store.state['feedback'].append(entry)
        return {'code': 0, 'msg': 'ok', 'id': len(self.store.state['feedback'])}

    def check_upgrade(self, p, user, ctx):
        try:
            req = json.loads(p.get('req') or '{}')
        except ValueError:
            return self.qbox(None, 40002, 'req 格式错误')
        latest = self.subst(self.store.content['latest_version'], ctx)
        latest.update(current=req.get('versionId'), apkSize=len(APK), md5=hashlib.md5(APK).hexdigest())
        return self.qbox(latest)

    def add_user_tag(self, p, user, ctx):
        if user is None:
            return self.qbox(None, *NO_TOKEN)
        self.store.state['user_tags'].append({'uid': user['id'], 'tag': p.get('tag', ''), 'type': p.get('type', ''),
                                          'start_time': p.get('start_time'), 'end_time': p.get('end_time')})
        return self.qbox({'code': 0, 'tag': p.get('tag', '')})

    def host2allip(self, p, user, ctx):
        hosts, t = p.get('_p') or '', p.get('_t') or ''
        if not hosts or hashlib.md5(('%s|%s' % (hosts, t)).encode()).hexdigest() != (p.get('_auth') or '').lower():
            return 403, {'error': 'bad auth'}
        check = ctx['base'].replace('127.0.0.1', '@IP@') + '/dns_check'
        return {'mHosts': [{'host': h, 'iplist': ['127.0.0.1'], 'mCheckOpt': {'checkUrl': check, 'checkVal': '^ok$'}}
                           for h in hosts.split(',') if h]}


APK = b'PK\x05\x06' + bytes(18)   # the new version's download: a placeholder, an empty zip archive


def png(rgb, w=64, h=32):
    """A one-colour PNG, for the banner and splash pictures."""
    raw = b''.join(b'\x00' + bytes(rgb) * w for _ in range(h))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def routes(api):
    """Path (the end of it) -> (methods, handler). The hosts' paths side by side."""
    g, pg, po = ('GET',), ('GET', 'POST'), ('POST',)
    return {
        # PHP user API and the old user centre
        '/phpapi/login': (po, api.php_login), '/phpapi/register': (po, api.php_register),
        '/phpapi/smsVerify': (pg, api.php_sms), '/phpapi/phoneBind': (pg, api.php_phone_bind),
        '/phpapi/userNameAvail': (pg, api.php_name_avail), '/phpapi/userIntention': (pg, api.php_intention),
        '/user': (po, api.old_login), '/usercenter': (('PUT', 'POST'), api.old_register),
        '/mobilecenter': (g, api.old_sms), '/UserCenter': (g, api.old_verify),
        '/uc/userCanLogoff': (po, api.can_logoff), '/user/get_udb_token': (g, api.udb_token),
        '/stub/sms': (g, api.sms_outbox), '/stub/feedback': (g, api.feedback_inbox),
        # categories, boxes, permissions
        '/categories/get_categories': (g, api.get_categories),
        '/categories/get_all_categories': (g, api.get_all_categories),
        '/categories/get_qbox': (g, api.get_qbox), '/categories/get_qbox_list': (g, api.get_qbox_list),
        '/categories/get_latest_version': (g, api.get_latest_version),
        '/permission/get_permission_by_box_ids': (g, api.get_permission),
        '/pratice/get_tech_book_list': (g, api.get_tech_books),
        '/act/get_act_time': (g, api.get_act_time), '/user/save_user_category': (pg, api.save_user_category),
        # chapters and knowledge points
        '/pratice/get_chapter_list': (g, api.get_chapter_list),
        '/pratice/get_knowledge_by_chapter_id': (g, api.get_knowledge_by_chapter),
        '/pratice/get_knowledge_qinfo_by_knowledgeid': (g, api.get_knowledge_qinfo),
        '/record/get_knowledge_by_qids': (g, api.get_knowledge_by_qids),
        '/record/get_chapter_by_knowledge_ids': (g, api.get_chapters_by_knowledge),
        '/pratice/get_pratice_total': (g, api.get_practice_total),
        '/knowledge/get_knowledge_by_id': (g, api.qr_knowledge),
        '/knowledge/get_knowledge_videos': (g, api.qr_knowledge_videos),
        # questions and homework
        '/question/get_question_list': (g, api.get_question_list),
        '/question/get_question': (g, api.get_question_by_id),
        '/question/get_question_last_answer': (g, api.get_last_answer),
        '/pratice/build_homework': (g, api.build_homework),
        '/pratice/build_random_homework': (g, api.build_random_homework),
        '/error_record/build_error_homework': (g, api.build_error_homework),
        '/pratice/recite_question': (pg, api.recite),
        '/pratice/get_homeinfo_by_homework_id': (g, api.homeinfo),
        '/pratice/submit_homework': (po, api.submit_homework),
        '/record/get_homework_answer_detail': (g, api.homework_answer_detail),
        '/record/get_user_homework_record': (g, api.user_homework_record),
        # papers
        '/paper/get_paper_list': (g, api.get_paper_list), '/paper/get_paper': (g, api.get_paper),
        '/paper/get_papers_by_paper_ids': (g, api.get_papers_by_ids),
        '/paper/get_user_exam_list': (g, api.user_exam_list),
        '/paper/submit_paper': (po, api.submit_paper),
        '/record/get_paper_record': (g, api.get_paper_record),
        '/record/get_paper_user_answer': (g, api.get_paper_user_answer),
        '/record/get_paper_answer_detail': (g, api.get_paper_answer_detail),
        # collections and wrong questions
        '/record/get_myfavorite_totals': (g, api.favorite_totals), '/record/get_myfavorite': (g, api.favorite_list),
        '/record/is_collect': (g, api.is_collect), '/record/add_myfavorite': (pg, api.add_favorite),
        '/error_record/get_error_total_by_box_ids': (g, api.error_totals),
        '/error_record/get_error_questions_by_boxid': (g, api.error_list),
        '/error_record/remove_error_questions': (pg, api.remove_errors),
        # courses, lessons, goods, live, premium courses, pay
        '/courses/get_courses_by_course_ids': (g, api.courses_by_ids),
        '/courses/get_courseids_by_goodid': (g, api.courseids_by_good),
        '/courses/get_permission_by_courseids': (g, api.course_permission),
        '/courses/get_course_list': (g, api.course_list),
        '/lessons/details': (g, api.lesson_detail), '/lessons/details_lsit': (g, api.lesson_details),
        '/courses/details': (g, api.course_detail), '/goods/details': (g, api.good_detail),
        '/whiteboard/SlideUpload': (po, api.slide_upload),
        '/videolog/save': (g, api.video_log), '/live/get_live_class': (g, api.live_class),
        '/excellent_course/get_list': (g, api.excellent_list), '/excellent_course/get_detail': (g, api.excellent_detail),
        '/excellent_course/create_order': (g, api.excellent_order),
        '/cart/thirdPay': (g, api.third_pay), '/cart/wxPay': (g, api.wx_pay),
        # content, feedback, upgrade, tags, HTTP-DNS
        '/banner/gets': (g, api.banners), '/banner/get_flash_pics': (g, api.flash_pics),
        '/user/app_announce': (pg, api.announce), '/question/commit_question_bug': (pg, api.commit_bug),
        '/feedback.php': (po, api.feedback), '/app/check_upgrade': (po, api.check_upgrade),
        '/user/add_user_tag': (po, api.add_user_tag), '/host2allip': (g, api.host2allip),
    }


class Handler(BaseHTTPRequestHandler):
    server_version = 'TikuStub/1.0'
    protocol_version = 'HTTP/1.1'

    def log_message(self, fmt, *args):
        if self.server.verbose:
            sys.stderr.write('%s %s\n' % (self.command, fmt % args))

    def params(self):
        url = urlsplit(self.path)
        p = {k: v[-1] for k, v in parse_qs(url.query, keep_blank_values=True).items()}
        files = {}
        length = to_int(self.headers.get('Content-Length'), 0)
        body = self.rfile.read(length) if length > 0 else b''
        ctype = self.headers.get('Content-Type') or ''
        if body and 'multipart/form-data' in ctype:
            msg = BytesParser(policy=email_policy).parsebytes(
                b'Content-Type: ' + ctype.encode() + b'\r\n\r\n' + body)
            for part in msg.iter_parts():
                name = part.get_param('name', header='content-disposition')
                if not name:
                    continue
                data = part.get_payload(decode=True) or b''
                if part.get_filename():
                    files[name] = data
                else:
                    p[name] = data.decode('utf-8', 'replace')
        elif body and 'json' in ctype:
            try:
                obj = json.loads(body.decode('utf-8'))
                if isinstance(obj, dict):
                    p.update({k: v if isinstance(v, str) else json.dumps(v) for k, v in obj.items()})
            except ValueError:
                pass
        elif body:
            p.update({k: v[-1] for k, v in parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True).items()})
        return url.path, p, files

    def send(self, status, body, ctype='application/json; charset=utf-8'):
        if not isinstance(body, bytes):
            body = json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def route(self, path):
        table = self.server.routes
        parts = [x for x in path.split('/') if x]
        for i in range(len(parts)):
            key = '/' + '/'.join(parts[i:])
            if key in table:
                return table[key]
        return self.server.last_segment.get(parts[-1]) if parts else None

    def handle_any(self):
        try:
            self.answer()
        except Exception as e:  # a fault in one handler answers 500 and leaves the server running
            import traceback
            traceback.print_exc()
            self.send(500, {'status': {'code': 500, 'msg': 'server error: %s' % e}})

    def answer(self):
        path, p, files = self.params()
        base = 'http://%s' % (self.headers.get('Host') or '127.0.0.1:%d' % self.server.server_port)
        ctx = {'base': base, 'files': files, 'log': self.server.log, 'headers': self.headers}
        store = self.server.store
        if path.rstrip('/').endswith('/dns_check'):
            return self.send(200, b'ok', 'text/plain; charset=utf-8')
        m = re.search(r'/media/lesson_(\d+)\.wav$', path)
        if m:
            with open(os.path.join(DATA, 'media', 'lesson.wav'), 'rb') as f:
                return self.send(200, f.read(), 'audio/wav')
        with store.lock:
            face = any(a.get('face') == path for a in store.state['accounts'].values())
        if face:  # the avatar an account names
            return self.send(200, png((0x8d, 0x6e, 0x63), 48, 48), 'image/png')
        m = re.search(r'/lesson_(\d+)_100com\.m3u8$', path)
        if m:
            playlist = '#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXTINF:1.0,\n%s/media/lesson_%s.wav\n#EXT-X-ENDLIST\n'
            return self.send(200, (playlist % (base, m.group(1))).encode(), 'application/vnd.apple.mpegurl')
        m = re.search(r'/static/\w+_(\d+)\.png$', path)
        if m:
            colours = [(0x2e, 0x7d, 0x32), (0x15, 0x65, 0xc0), (0xef, 0x6c, 0x00), (0x6a, 0x1b, 0x9a)]
            return self.send(200, png(colours[int(m.group(1)) % len(colours)]), 'image/png')
        m = re.search(r'/whiteboard/slides/(\w+\.jpg)$', path)
        if m and m.group(1) in store.slides:
            return self.send(200, store.slides[m.group(1)], 'image/jpeg')
        if path.endswith('/download/app-%s.apk' % store.content['latest_version']['version']):
            return self.send(200, APK, 'application/vnd.android.package-archive')
        if path.endswith('/download/app/index.html'):   # 应用推荐
            return self.send(200, self.page_html(path, p), 'text/html; charset=utf-8')
        if path.endswith('/pay/cashier') or '/cart/' in path and not path.endswith(('thirdPay', 'wxPay')) \
                or '/order/index' in path or path.startswith(('/page/', '/zhibo/')) or path.endswith('/getpwd.html') or path in ('', '/'):
            return self.send(200, self.page_html(path, p), 'text/html; charset=utf-8')
        entry = self.route(path)
        if entry is None:
            return self.send(404, {'status': {'code': 404, 'msg': 'no such endpoint: %s' % path}})
        methods, fn = entry
        if self.command not in methods:
            return self.send(405, {'status': {'code': 405, 'msg': 'method not allowed'}})
        with store.lock:
            user = store.user(p.get('zaltenex_token') or p.get('passport'))
            result = fn(p, user, ctx)
            if self.command != 'GET' or fn.__name__ in ('build_homework', 'build_random_homework',
                                                        'build_error_homework', 'recite', 'php_sms', 'old_sms',
                                                        'add_favorite', 'remove_errors', 'commit_bug', 'video_log',
                                                        'excellent_order', 'php_phone_bind', 'old_verify'):
                store.save()
        status = 200
        if isinstance(result, tuple):
            status, result = result
        self.send(status, result)

    def page_html(self, path, p):
        """The web pages the app opens in its WebViews: cart, cashier, orders, courses, papers, live."""
        store = self.server.store
        esc = lambda v: str(v).replace('&', '&amp;').replace('<', '&lt;')
        with store.lock:
            user = store.user(p.get('zaltenex_token'))
            orders = store.state['orders'].values()
            order = next((o for o in orders if o['buyOrderCode'] == p.get('orderCode') or o['buyOrderId'] == p.get('id')),
                         None)
            gid = to_int(p.get('goods_group_id'))
            if path.endswith('/cart/add') and user and any(g['id'] == gid for g in store.content['goods']):
                order = Api(store).new_order(user, gid)   # the goods group in the cart: an unpaid order at its cashier
                store.save()
            state = lambda o: {'unpaid': '待支付（未付款）'}.get(o['state'], o['state'])
            if path.startswith('/zhibo/mobile/examination/transfer/'):
                exam = to_int(path.rsplit('/', 1)[-1])
                title = '直播课堂'
                rows = [(lv['name'], 'tiku://live?sid=%d&ssid=%d&name=%s' % (lv['sid'], lv['ssid'], quote(lv['name'])))
                        for lv in store.content['live'] if lv['examId'] == exam] or ['暂无直播']
            elif path.endswith('/cart/index'):
                title = '购物车'
                rows = [('%s：原价 %d 元，现价 %d 元' % (g['name'], g['price'], g['salePrice']),
                         'add?goods_group_id=%d&zaltenex_token=%s' % (g['id'], p.get('zaltenex_token', '')))
                        for g in store.content['goods']]
            elif order is not None:
                title = '收银台'
                rows = ['订单 %s' % order['buyOrderCode'], '状态：' + state(order)] + [
                    (name, '/pay/cashier?orderCode=%s&chId=%s' % (order['buyOrderCode'], ch))
                    for name, ch in (('支付宝支付', 'Zfb'), ('微信支付', 'Weixin'))]
            elif '/order/index' in path:
                title = '我的订单'
                rows = [('订单 %s：%s' % (o['buyOrderCode'], state(o)), '/pay/cashier?orderCode=' + o['buyOrderCode'])
                        for o in orders if user and o['uid'] == user['id']] \
                    or ['暂无订单']
            elif path == '/page/course':
                c = next((c for c in store.content['courses'] if c['id'] == to_int(p.get('id'))), None)
                title, rows = (c['name'], [c['description']]) if c else ('课程', ['课程不存在'])
            elif path == '/page/paper':
                pp = store.papers.get(str(to_int(p.get('id'))))
                title, rows = (pp['title'], [pp['remark']]) if pp else ('试卷', ['试卷不存在'])
            elif path.startswith('/page/live'):
                lv = store.content['live'][(to_int(p.get('id'), 1) - 1) % len(store.content['live'])]
                title, rows = lv['name'], [lv['sectionName'], '主讲：' + lv['teacherName']]
            elif path.endswith('/getpwd.html'):
                title, rows = '找回密码', ['忘记密码时，请准备好用户名和注册时绑定的手机号，',
                                         '拨打客服电话 4000000000，核实身份后为您重置密码。']
            elif path == '/page/help':
                title, rows = '用户协议', ['一、注册需填写用户名、密码和本人手机号，并用短信验证码验证。',
                                         '二、账号仅限本人使用，同一账号最多在 %d 台设备上登录。' % MAX_DEVICES,
                                         '三、未激活的题库可以试用，激活后可用全部题目与课程。',
                                         '四、手机号只用于验证与找回账号，不向第三方提供。']
            elif path.endswith('/download/app/index.html'):
                v = store.content['latest_version']['version']
                title, rows = '应用推荐', [('执业药师题库 %s（安卓版）下载' % v, '/download/app-%s.apk' % v)]
            else:
                title, rows = '题库', [path]
        html = '<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head><body><h3>%s</h3>%s' \
               '</body></html>' % (esc(title), esc(title), ''.join('<p><a href="%s">%s</a></p>' % (esc(r[1]), esc(r[0])) if isinstance(r, tuple)
                                          else '<p>%s</p>' % esc(r) for r in rows))
        return html.encode('utf-8')

    do_GET = do_POST = do_PUT = do_DELETE = do_HEAD = handle_any


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument('--port', type=int, default=18080)
    ap.add_argument('--state', help='JSON file that keeps the users\' records across restarts')
    ap.add_argument('--verbose', action='store_true')
    ap.add_argument('--grants', action='store_true', help='serve /stub/grant (tests only)')
    args = ap.parse_args()
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    server.daemon_threads = True
    server.store = Store(args.state)
    api = Api(server.store)
    server.routes = routes(api)
    if args.grants:
        server.routes['/stub/grant'] = (('GET',), api.grant)
    by_last = {}
    for key, entry in server.routes.items():
        by_last.setdefault(key.rsplit('/', 1)[-1], []).append(entry)
    server.last_segment = {k: v[0] for k, v in by_last.items() if len(v) == 1}
    server.verbose = args.verbose
    out_lock = threading.Lock()

    def log(line):
        with out_lock:
            print(line, flush=True)
    server.log = log
    log('listening on %d' % server.server_port)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == '__main__':
    main()
