#!/usr/bin/env python3
"""Writes the game's data files: gzip'd .xd tables under src/main/assets/data and the map
component files under src/main/res/raw. Run from anywhere; the output is reproducible."""
import gzip
import math
import os
import struct

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main')
DATA = os.path.join(ROOT, 'assets', 'data')
RAW = os.path.join(ROOT, 'res', 'raw')


def pack(fmt, *values):
    """i int, f float, s UTF (DataOutputStream.writeUTF), all big-endian."""
    out = b''
    for c, v in zip(fmt, values):
        if c == 's':
            b = v.encode('utf-8')
            out += struct.pack('>H', len(b)) + b
        else:
            out += struct.pack('>' + c, v)
    return out


def xd(name, fmt, rows):
    """Header int version, UTF describe, int count, then one record per row."""
    body = pack('isi', 1, name, len(rows)) + b''.join(pack(fmt, *r) for r in rows)
    with open(os.path.join(DATA, name), 'wb') as f:
        f.write(gzip.compress(body, mtime=0))


def track(parts):
    """Closed loop from ('S', count, step, dys) straights and ('T', count, degrees, radius) arcs.
    Returns the waypoints (x, y, z) and the lap spans (start, end) of the arcs."""
    x = y = z = h = dist = 0.0
    points, arcs = [], []
    for kind, n, a, b in parts:
        arc_start = dist
        for k in range(n):
            if kind == 'S':
                step, dy = a, (b[k] if b else 0.0)
            else:
                turn = math.radians(a) / n
                h += turn / 2
                step, dy = 2 * b * math.sin(abs(turn) / 2), 0.0
            points.append((x, y, z))
            x, y, z = x + step * math.cos(h), y + dy, z + step * math.sin(h)
            dist += math.hypot(step, dy)
            if kind == 'T':
                h += turn / 2
        if kind == 'T':
            arcs.append((arc_start, dist))
    assert math.hypot(x, z) < 0.01 and abs(y) < 0.01, 'track does not close'
    return points, arcs, dist


# Two maps. Turns run toward smaller headings, which the cars call left turns. map01 has a ramp
# whose crest makes cars jump.
MAPS = {
    'map01': (track([('S', 10, 100.0, [0, 0, 0, -5, -5, 0, 0, 0, 0, 0]), ('T', 12, -180.0, 160.0),
                     ('S', 10, 100.0, [0, 0, 0, 2.5, 2.5, 2.5, 2.5, 0, 0, 0]), ('T', 12, -180.0, 160.0)]),
              (180, 180, 180), [(400.0, 0.0), (1550.0, 3.0), (2400.0, -3.0)]),
    'map02': (track([('S', 9, 100.0, None), ('T', 6, -90.0, 100.0), ('S', 5, 100.0, None), ('T', 6, -90.0, 100.0),
                     ('S', 9, 100.0, None), ('T', 6, -90.0, 100.0), ('S', 5, 100.0, None), ('T', 6, -90.0, 100.0)]),
              (140, 120, 110), [(600.0, 0.0), (1800.0, 4.0), (3000.0, -4.0)]),
}
ROAD_WIDTH = 16.0
SPEED_PAD = (1, 6.0, 4.0, 'model/road_speedpad.obj', 'model/road_speedpad.png')


def write_maps():
    for prefix, ((points, arcs, lap), light, pads) in MAPS.items():
        body = pack('iiif', *light, ROAD_WIDTH) + pack('i', len(points))
        body += b''.join(pack('fff', *p) for p in points)
        body += pack('i', 1) + pack('iffss', *SPEED_PAD)
        body += pack('i', len(pads)) + b''.join(pack('iff', 1, d, o) for d, o in pads)
        with open(os.path.join(RAW, prefix + '_scene.comp'), 'wb') as f:
            f.write(body)
        # drift zones: int (unused), float start, float end, int isLeft
        xd(prefix + '_drift_data.xd', 'iffi', [(i, s + 5, e - 5, 1) for i, (s, e) in enumerate(arcs)])
        print(prefix, len(points), 'waypoints, lap', round(lap, 1))


# id, name, level (ones digit grade, tens digit 2 = paid), maxSpeed, accSpeed, control,
# speedAddition, cost. The last two are the 14 and 29 RMB cars of the home screen.
CARS = [(0, '疾风', 0, 180, 2.0, 1.0, 150, 0), (1, '猎豹', 1, 195, 2.2, 1.05, 160, 30000),
        (2, '风暴', 2, 210, 2.4, 1.1, 170, 80000), (3, '雷霆', 22, 225, 2.6, 1.15, 180, 0),
        (4, '烈焰', 23, 240, 2.8, 1.2, 190, 0)]
ROWS = [1, 1, 2, 3]  # upgrade levels per grade; a table has one row more


def write_cars():
    rows = []
    for cid, name, level, vmax, acc, control, drift, cost in CARS:
        up = 'car_%d_upgrade_data.xd' % cid
        rows.append((cid, name, level, 'image/jidi/car_name_%d.png' % cid, 'car_%d.obj' % cid, 'car_%d.jpg' % cid,
                     vmax, acc, control, drift, 1.0, 2.0, 4.4, cost, 'image/car/car_pic_%d.png' % cid,
                     0.0, 0.0, 0.0, up))
        n = ROWS[level % 10] + 1
        lst = lambda step: ','.join(str(round(step * k, 2)) for k in range(n))
        costs = ','.join(str((k + 1) * 3000 * (level % 10 + 1)) for k in range(n))
        # type, the two attribute slots (0 acc, 1 nitro, 2 max speed, 3 drift speed), two value lists
        xd(up, 'issss', [(0, '2,0', lst(8), lst(0.2), costs), (1, '0,3', lst(0.1), lst(6), costs),
                         (2, '1,2', lst(0.05), lst(4), costs), (3, '3,0', lst(8), lst(0.1), costs)])
    xd('cars_data.xd', 'isisssfffffffisfffs', rows)


# level_type, map_id, prefix, stars 1..3, laps, time (s), ai table
LEVELS = [(1, 0, 'map01', 3, 2, 1, 2, 0, 'ai_easy_data.xd'), (5, 0, 'map01', 100, 200, 300, 0, 60, ''),
          (2, 0, 'map01', 3, 2, 1, 0, 0, 'ai_easy_data.xd'), (3, 1, 'map02', 300, 600, 1000, 0, 90, ''),
          (4, 1, 'map02', 3, 5, 8, 0, 90, ''), (1, 1, 'map02', 3, 2, 1, 2, 0, 'ai_hard_data.xd'),
          (2, 1, 'map02', 3, 2, 1, 0, 0, 'ai_hard_data.xd'), (4, 0, 'map01', 4, 6, 8, 0, 90, ''),
          (3, 0, 'map01', 400, 800, 1200, 0, 90, ''), (1, 0, 'map01', 3, 2, 1, 3, 0, 'ai_hard_data.xd')]
STAGES = [(1, 0, 'map01', 3, 2, 1, 2, 0, 'ai_hard_data.xd'), (1, 1, 'map02', 3, 2, 1, 2, 0, 'ai_hard_data.xd'),
          (1, 0, 'map01', 3, 2, 1, 3, 0, 'ai_hard_data.xd')]
LEVEL_FMT = 'iiiissiiiiisss'


def level_row(i, lv, bg):
    t, mid, prefix, s1, s2, s3, laps, time, ai = lv
    return (i, t, mid, 2, prefix, bg % prefix, s1, s2, s3, laps, time, 'robot_speed_data.xd', ai,
            prefix + '_drift_data.xd')


def write_levels():
    xd('stageList_data.xd', LEVEL_FMT, [level_row(i, lv, 'select_%s.png') for i, lv in enumerate(LEVELS)])
    xd('tournament_data.xd', LEVEL_FMT, [level_row(i, lv, 'combat_%s.png') for i, lv in enumerate(STAGES)])
    xd('robot_speed_data.xd', 'if', [(i, v) for i, v in enumerate([80.0, 90.0, 100.0, 110.0, 120.0])])
    # int (unused), car id, zone start, end, max, min, normal km/h, keep s, drift fix km/h, flag,
    # max lead, acc
    ai = lambda cars, base, acc: [(i, c, 100.0, 20000.0, base + 40 + 10 * i, base - 30 + 5 * i, base + 10 * i,
                                   3.0, -20.0, 0, 80.0, acc) for i, c in enumerate(cars)]
    xd('ai_easy_data.xd', 'iifffffffiff', ai([1, 2, 3], 140.0, 2.2))
    xd('ai_hard_data.xd', 'iifffffffiff', ai([2, 3, 4], 170.0, 2.6))


def write_gold():
    # group, coin type 0..2, distance and aside within the group
    groups = [(0, 0, 6.0 * k, 0.0) for k in range(5)] + [(1, 0, 6.0 * k, 2.0 * k - 4) for k in range(5)]
    groups += [(2, 1, 0.0, o) for o in (-4.0, 0.0, 4.0)] + [(3, 2, 0.0, 0.0), (3, 0, -8.0, 0.0), (3, 0, 8.0, 0.0)]
    xd('gold_group_data.xd', 'iiff', groups)
    for i, lv in enumerate(LEVELS):
        lap = MAPS[lv[2]][0][2]
        gap = 120 if lv[0] == 5 else 300
        places = [(n, n % 4, 150.0 + gap * n, (n % 3 - 1) * 3.0) for n in range(int((lap - 200) / gap))]
        xd('map_%d_gold_data.xd' % i, 'iiff', places)


def write_awards():
    # id, stat index (0 three-star levels, 2 upgrades, 3 cars at full upgrade, 4 cars owned),
    # target, award type (-1 gold, 0 missile, 1 nitro, 2 shield, -(car+2) a car), count, text
    xd('achievement_data.xd', 'iiiiis', [
        (0, 0, 1, -1, 2000, '三星通过1个关卡'), (1, 0, 5, 0, 3, '三星通过5个关卡'),
        (2, 0, 10, -1, 20000, '三星通过10个关卡'), (3, 2, 1, -1, 1000, '改装车辆1次'),
        (4, 2, 10, 2, 3, '改装车辆10次'), (5, 3, 1, -1, 10000, '将一辆赛车改装到满级'),
        (6, 4, 2, 1, 3, '拥有2辆赛车'), (7, 4, 5, -1, 50000, '拥有5辆赛车')])
    xd('daily_award1_data.xd', 'iiis', [(0, -1, 1000, '金币'), (1, 0, 2, '导弹'), (2, -1, 2000, '金币'),
                                        (3, 1, 2, '狂野冲刺'), (4, -1, 5000, '金币'), (5, 2, 3, '护盾'),
                                        (6, -3, 1, '猎豹')])
    xd('daily_award2_data.xd', 'iiis', [(0, -1, 2000, '金币'), (1, 0, 1, '导弹'), (2, -1, 3000, '金币'),
                                        (3, 1, 1, '狂野冲刺'), (4, -1, 5000, '金币'), (5, 2, 2, '护盾'),
                                        (6, -1, 10000, '金币')])
    # lucky draw prizes: id, award type, count, name, free weight, buy weight (row 0 is the
    # tutorial prize); the car prize: unused, type, count, name, picks before it, id
    xd('luck_award_data.xd', 'iiisii', [(0, 0, 3, '导弹', 20, 15), (1, -1, 2000, '金币', 30, 20),
                                        (2, 1, 2, '狂野冲刺', 15, 15), (3, -1, 5000, '金币', 15, 20),
                                        (4, 2, 2, '护盾', 10, 15), (5, -1, 10000, '金币', 6, 10),
                                        (6, 0, 5, '导弹', 3, 4), (7, -1, 50000, '金币', 1, 1)])
    xd('luck_car_data.xd', 'iiisii', [(0, -4, 1, '风暴', 20, 0)])
    # the 14 RMB gift: the second-last car, gold and missiles (id, award type, count)
    xd('gift_type1_data.xd', 'iii', [(0, -(len(CARS) - 2 + 2), 1), (1, -1, 720000), (2, 0, 5)])


# role id (0 player, 1 police chief, 2 rival, 3 mechanic), station (1 left, -1 right),
# name box, name, text
CHIEF, RIVAL, GUIDE = (1, -1, 1, '警长'), (2, -1, 1, '雷克'), (3, -1, 2, '小美')
ME = (0, 1, 0, '')
STORIES = {
    'cg1': [CHIEF + ('前方车辆请注意，立即靠边停车！',), ME + ('想抓住我？先追上再说！',),
            CHIEF + ('所有单位注意，封锁前方路口！',)],
    'cg2': [ME + ('甩掉他们了……这辆车跑得真不赖。',), GUIDE + ('想在这座城市立足，就来赛车场证明你自己吧！',)],
    'story0': [GUIDE + ('欢迎来到赛车场！点左右按钮转向，按住可以漂移。',), ME + ('明白，看我的！',),
               GUIDE + ('拿到第一名就能获得三颗星哦。',)],
    'story0_0': [RIVAL + ('新来的，别以为赢一场就了不起。',), ME + ('下一场也照样赢给你看。',)],
    'story1': [GUIDE + ('黄金赛开始了！在时限内尽量多收集金币吧。',)],
    'story2': [CHIEF + ('又是你！这次别想跑掉！',), ME + ('警车只会撞掉最后一名，我可不会落在最后。',)],
}
TIPS = [(20, ) + GUIDE + ('选择第一关，开始你的赛车生涯吧！',),
        (22, ) + GUIDE + ('每隔一段时间可以免费夺宝一次，快去试试吧！',)]


def write_texts():
    for name, pages in STORIES.items():
        xd(name + '_data.xd', 'iiiss', pages)
    xd('story_tips_data.xd', 'iiiiss', TIPS)
    xd('names_data.xd', 'ss', list(zip('王李张刘陈杨赵黄周吴', ['小飞', '子轩', '浩然', '雨欣', '一鸣', '思远',
                                                          '佳豪', '天宇', '梓涵', '志强'])))


if __name__ == '__main__':
    os.makedirs(DATA, exist_ok=True)
    os.makedirs(RAW, exist_ok=True)
    write_maps()
    write_cars()
    write_levels()
    write_gold()
    write_awards()
    write_texts()
