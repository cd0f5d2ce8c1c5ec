#!/usr/bin/env python3
"""Writes a plain placeholder for every asset the code and the data files load, under
src/main/assets: one solid shape an image (a word on buttons and text images, a glyph a cell on
digit atlases), one- or two-frame .am animations, .obj models with the object names the code looks
for, the HUD frame atlases and silent sounds. Needs ImageMagick's convert and vorbis-tools' oggenc.
Run after make_data.py; the output ships."""
import glob
import gzip
import hashlib
import json
import os
import re
import struct
import subprocess
import sys

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
import make_data  # noqa: E402  the cars, levels and maps the data files name

MAIN = os.path.join(HERE, '..', 'src', 'main')
ASSETS = os.path.join(MAIN, 'assets')
JAVA = sorted(glob.glob(os.path.join(MAIN, 'java', '**', '*.java'), recursive=True))
RESDEF = os.path.join(MAIN, 'java', 'com', 'raldador', 'race', 'data', 'ResDefine.java')
FONT = 'DejaVu-Sans-Bold'
HUD = ['image/game/race_ui', 'image/game/race_start', 'image/game/race_knockout', 'image/game/race_appraise']
# pinyin in the file names -> the word a placeholder shows
WORDS = {'goumai': 'BUY', 'fanhui': 'BACK', 'kaisai': 'GO', 'jinbi': 'GOLD', 'gaizhuang': 'MOD',
         'chengjiu': 'ACHIEVE', 'duobao': 'LUCK', 'zhengbasai': 'CUP', 'huangjinsai': 'GOLD RACE',
         'lingqu': 'CLAIM', 'yilingqu': 'CLAIMED', 'huoqu': 'GET', 'kefu': 'HELP', 'jixu': 'GO ON',
         'tiaoguo': 'SKIP', 'chongwan': 'RETRY', 'xiayiguan': 'NEXT', 'baoxiang': 'BOX', 'free': 'FREE',
         'shijiepaihang': 'RANK', 'anniu': 'BUY', 'miaosha': 'SALE', 'start': 'START', 'setup': 'SETUP',
         'exit': 'EXIT', 'more': 'MORE', 'gift': 'GIFT', 'jiantou': '<', 'x': 'X', 'close': 'X',
         'giveup': 'AD', 'zunxiang': 'VIP', 'mubiao': 'GOAL', 'mingci': 'RANK', 'zhuiji': 'CHASE',
         'taowang': 'ESCAPE', 'zhuangfan': 'DESTROY', 'jingsu': 'RACE', 'zhengba': 'CUP', 'wancheng': 'DONE',
         'rwmb': 'TASK', 'wcjl': 'REWARD', 'gongxi': 'WELL DONE', 'shuxing': 'ATTR', 'dengji': 'GRADE',
         'zuigaosu': 'TOP SPEED', 'jiasudu': 'ACCEL', 'danqisudu': 'NITRO', 'zhuangjiazhi': 'ARMOR',
         'menpiao': 'TICKET', 'suo': 'LOCK', 'xing': 'STAR', 'saiche': 'RACE', 'huangjin': 'GOLD',
         'shoucidali': 'FIRST GIFT', 'chaoyue': 'BEYOND', 'shibei': 'FAILED', 'jingxi': 'SURPRISE',
         'congr': 'WELL DONE', 'record': 'RECORD', 'item0': 'MISSILE', 'item1': 'NITRO', 'item2': 'SHIELD',
         'item3': 'SHIELD', 'pause': 'II', 'camera': 'CAM', 'left': '<', 'right': '>', 'rmb': 'RMB',
         'luck': 'LUCK', 'daily': 'DAILY', 'rank': 'RANK', 'grade': 'GRADE', 'teach': 'TIP', 'perfect': 'PERFECT',
         'trophy': 'CUP', 'tx': 'FACE', 'gou': 'OK', 'role': 'ROLE', 'ren': 'GIRL', 'fuhao': '+',
         'shoujia': 'PRICE', 'drift': 'DRIFT', 'success': 'WIN', 'shuzi': '0'}
# HUD frames by name or by family (the name less its number): (width, height) or (width, height, word)
HUD_SIZES = {'game_distance_': (15, 22), 'game_gold_': (25, 30), 'game_speednum_': (12, 20), 'game_drift_': (18, 26),
             'game_countdown_': (26, 40), 'game_speed_': (110, 12, ''), 'game_knockout_tips_': (300, 60, 'KNOCKOUT'),
             'game_rank_bg': (120, 40), 'game_rank01_bg': (170, 40), 'game_rank02_bg': (170, 40),
             'game_circle_bg': (140, 48), 'game_circle01_bg': (180, 40), 'game_speed_bg': (56, 22),
             'game_camera_btn': (48, 48), 'game_item1_btn': (130, 90), 'game_item001_btn': (130, 90),
             'game_item2_btn': (130, 90), 'game_item002_btn': (130, 90), 'game_item3_btn': (130, 90),
             'game_left_btn': (197, 144), 'game_right_btn': (197, 144), 'game_distance_bg': (100, 34),
             'game_drift_txt': (70, 30), 'game__perfect_word02': (295, 60), 'jingshi2': (240, 40, 'LAST'),
             'jingshi4': (136, 36, 'LEFT'), 'game_pause_btn': (40, 30)}
PALETTE = ['#2a9d8f', '#e76f51', '#8338ec', '#3a86ff', '#fb8500', '#d62828', '#588157', '#6d597a']


def java_strings():
    """Every asset path named by a string literal, and ResDefine's names with their values."""
    names, consts = set(), {}
    pat = re.compile(r'"((?:image|model|sound|bgm|data)/[^"]+\.\w+|[\w-]+\.(?:png|jpg|am|obj|ogg))"')
    for f in JAVA:
        names.update(pat.findall(open(f, encoding='utf-8').read()))
    src = open(RESDEF, encoding='utf-8').read()
    cells = {}
    for doc, name in re.findall(r'/\*\*(.*?)\*/\s*public static final String(?:\[\])? (\w+)', src, re.S):
        m = re.search(r'(\d+) cells', doc)
        if m:
            cells[name] = int(m.group(1))
    for name, val in re.findall(r'public static final String (\w+) = "([^"]+)"', src):
        consts[name] = val
    for name, other in re.findall(r'public static final String (\w+) = \w+\.(\w+);', src):
        cells.setdefault(name, cells.get(other))
    atlases = {consts[n]: c for n, c in cells.items() if c and n in consts}
    return names, consts, atlases


def data_names():
    names = set()
    for car in make_data.CARS:
        cid = car[0]
        names |= {'model/car_%d.obj' % cid, 'model/car_%d.jpg' % cid, 'image/jidi/car_name_%d.png' % cid,
                  'image/car/car_pic_%d.png' % cid}
    for lv in make_data.LEVELS:
        names.add('image/select/select_%s.png' % lv[2])
    for lv in make_data.STAGES:
        names.add('image/combat_select/combat_%s.png' % lv[2])
    names |= {make_data.SPEED_PAD[3], make_data.SPEED_PAD[4]}
    return names


def word(path):
    stem = os.path.splitext(os.path.basename(path))[0].lower()
    if stem in SAY:
        return SAY[stem]
    m = re.match(r'car_name_(\d+)$', stem)
    if m:
        return make_data.CARS[int(m.group(1))][1]
    if re.search(r'_[a-z]$', stem):
        return stem[-1].upper()
    m = re.match(r'daily_nt(\d)$', stem)  # the day labels of the daily login
    if m:
        return 'DAY ' + m.group(1)
    m = re.search(r'item0*(\d)_btn', stem)  # the item buttons: 1 nitro, 2 missile, 3 shield (ChargeCell)
    if m:
        return ['', 'NITRO', 'MISSILE', 'SHIELD'][int(m.group(1))]
    for token in sorted(WORDS, key=len, reverse=True):
        if re.search(r'(^|_|\d)' + token + r'(\d|_|$)', stem) or (len(token) > 4 and token in stem):
            return WORDS[token]
    m = re.search(r'(\d+)(?:_text)?$', stem)
    return m.group(1) if m else stem.split('_')[-1].upper()[:8]


def colour(path):
    return PALETTE[int(hashlib.md5(path.encode()).hexdigest(), 16) % len(PALETTE)]


def magick(args, out):
    os.makedirs(os.path.dirname(out), exist_ok=True)
    subprocess.run(['convert'] + args + ['-define', 'png:exclude-chunks=date,time', out], check=True)


def text_args(w, h, txt, size, fill='white', at=(0, 0)):
    """at: the text's offset from the image centre."""
    font = FONT if txt.isascii() else '/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf'
    return ['-font', font, '-pointsize', str(size), '-fill', fill, '-stroke', '#00000099', '-strokewidth', '1',
            '-gravity', 'center', '-annotate', '%+d%+d' % at if any(at) else '0', txt]


def kind(path):
    stem = os.path.splitext(os.path.basename(path))[0].lower()
    if path.startswith('model/'):
        return 'tex'
    if stem in KIND:
        return KIND[stem]
    if stem in BARS:
        return 'bar'
    for k, keys in [('mask', ['hei', 'diehei', 'mask']), ('screen', ['beijing', 'cover_bg', 'summary_bg',
                                                                        'charge_bg', 'daily_bj']),
                    ('button', ['btn', 'anniu', 'goumai', 'kefu', 'lingqu']),
                    ('text', ['text', 'tip', 'word', 'name', 'nt']),
                    ('glow', ['guang', 'tex', 'donghua', 'light']),
                    ('panel', ['bg', 'bj', 'box', 'cell', 'tiaofu', 'jindu', 'map'])]:
        if any(s in stem for s in keys):
            return k
    return 'icon'


BARS = {'jidi_lan', 'jidi_huang', 'carport_lan_bg', 'arch_jindu1', 'arch_jindu2', 'jidi_shuxing2_bg', 'jidi_shuxing3_bg'}
SIZES = {'screen': (854, 480), 'bar': (200, 16), 'mask': (854, 480), 'button': (150, 60), 'text': (0, 40), 'glow': (160, 160),
         'panel': (420, 300), 'icon': (72, 72), 'tex': (64, 64)}
# sizes where a layout needs them: (width, height)
FIXED = {'story_dialog_bg': (760, 150), 'arch_jindu1': (200, 20), 'arch_jindu2': (200, 20),
         'jidi_shuxing_bg': (420, 87), 'jidi_shuxing2_bg': (125, 18), 'jidi_shuxing3_bg': (125, 14),
         'carport_shuxing_bg': (262, 20), 'carport_lan_bg': (254, 12), 'jidi_lan': (14, 14), 'jidi_huang': (14, 14),
         'select_select_beijing_bg': (854, 480), 'daily_tiaofu1': (77, 82), 'daily_tiaofu2': (77, 82),
         'select_landian_bg': (16, 16), 'car_pic_0': (100, 60), 'car_pic_1': (100, 60), 'car_pic_2': (100, 60),
         'car_pic_3': (100, 60), 'car_pic_4': (100, 60), 'select_huangdian_bg': (16, 16), 'jidi_jiantou_btn': (60, 70),
         'select_jiantou': (64, 96), 'select_jiantou2': (64, 96), 'luck_x_btn': (48, 48),
         'jidi_large_hongdian': (20, 20), 'carport_jiantou_tex': (20, 24), 'little_golds': (40, 40),
         'select_guankaxuanzhong_bg': (220, 260), 'select_xing_bg': (48, 48), 'select_menpiao_bg': (120, 36),
         'charge_heidi_bg': (513, 132), 'carport_jinbi_bg': (40, 40), 'summary_diehei_bg': (200, 120),
         'luck_hei_bg': (560, 50), 'charge_mubiao_text': (300, 40), 'charge_mubiao2_text': (300, 40),
         'combat_map01': (340, 84), 'combat_map02': (340, 84),
         'summary_baoxiang_btn': (200, 120), 'summary_baoxiang2_btn': (200, 120), 'cover_gift_bg': (420, 260),
         'jidi_dengji_bg': (120, 64), 'arch_bg': (720, 400), 'luck_card_bg': (120, 140), 'setup_bg': (560, 380),
         'setup_btn': (220, 60), 'congr_bg': (380, 200), 'rank_cell_bg': (520, 80), 'rank_cell_self_bg': (520, 80),
         'arch_blue': (219, 297), 'arch_red': (219, 297), 'x_close_btn': (50, 50), 'select_map01': (220, 260),
         'select_map02': (220, 260),
         # home, mod shop and their pop-ups
         'jidi_gaizhuang_btn': (118, 87), 'jidi_gaizhuang2_btn': (118, 87), 'jidi_grade_c': (40, 40),
         'jidi_grade_b': (40, 40), 'jidi_grade_a': (40, 40), 'jidi_grade_s': (40, 40), 'jidi_kaisai_btn': (150, 72),
         'jidi_zhengbasai_btn': (150, 72), 'jidi_kaisai': (60, 36), 'jidi_goumai_btn': (230, 80),
         'jidi_goumai_btn2': (230, 80), 'jidi_jinbi': (30, 30), 'jidi_rmb': (100, 30), 'jidi_rmb20': (100, 30),
         'jidi_14rmb': (100, 30), 'jidi_jinbi_btn': (230, 62), 'jidi_jinbi_btn2': (230, 62), 'jidi_jinbi2_text': (220, 40),
         'jidi_shuxingzhi_text': (130, 20), 'carport_jiasudu_text': (84, 22), 'carport_danqisudu_text': (84, 22),
         'carport_zuigaosu_text': (84, 22), 'carport_zhuangjiazhi_text': (84, 22), 'carport_shuzi_bg': (143, 20),
         'jidi_chemingdonghua': (120, 48), 'gift_29': (131, 79), 'gift_zunxiang': (94, 69), 'gift_guang': (110, 110),
         'attach_fortunewheel_btn': (104, 104), 'teach_ingame_15': (30, 30), 'carport_engine_btn': (200, 60),
         'carport_nitro_btn': (200, 60), 'carport_wheel_btn': (200, 60), 'carport_drift_btn': (200, 60),
         'carport_shengji_btn': (200, 60), 'carport_xuanzhong': (212, 72), 'carport_max': (48, 24),
         'jifei_bg': (664, 400), 'jifei_bg1': (200, 110), 'jifei_bg2': (200, 110), 'daily_coin_1': (64, 64),
         'daily_coin_2': (64, 64), 'daily_coin_3': (64, 64), 'jifei_jinbi': (200, 32), 'jifei_fuhao': (44, 30),
         'jifei_10': (60, 24), 'jifei_15': (60, 24), 'jifei_30': (60, 24), 'remind_bg': (600, 360),
         'remind_ren': (150, 302), 'remind_text': (180, 40), 'remind_jinbi': (30, 30), 'remind_shoucidali': (240, 50),
         'remind_text2s': (200, 24), 'remind_14_text2s': (200, 24), 'gift_bg': (700, 400), 'gift_huoqu': (24, 16),
         'gift_29_bg2': (640, 420), 'gift_29_bg1': (600, 120), 'gift_29_bg3': (120, 50), 'gift_29_bg5': (120, 50),
         'gift_20_bg': (120, 50), 'gift_20_bg1': (120, 50), 'daily_bj': (720, 440), 'daily_huang_btn': (170, 140),
         'daily_lan_btn': (170, 140), 'daily_hei': (170, 140), 'daily_huang0_btn': (332, 140),
         'daily_huang1_btn': (332, 140), 'daily_huang2_btn': (332, 140), 'daily_lan2_btn': (332, 140),
         'daily_hei2': (332, 140), 'daily_nt1': (57, 22), 'daily_nt2': (57, 22), 'daily_nt3': (57, 22),
         'daily_nt4': (57, 22), 'daily_nt5': (57, 22), 'daily_nt6': (57, 22), 'daily_nt7': (57, 22), 'daily_gou': (30, 30),
         'daily_yilingqu_text': (120, 24), 'daily_item0_text': (104, 24), 'daily_item1_text': (104, 24),
         'daily_item2_text': (104, 24), 'luck_di_bg': (357, 426), 'luck_qian_bg': (210, 40), 'luck_lan_btn': (180, 60),
         'luck_lv_btn': (180, 60), 'luck_lv2_btn': (180, 60), 'arch_rwmb_text': (112, 30), 'arch_wcjl_text': (156, 30),
         'rank_bg_bg': (780, 520), 'rank_tx0_bg': (120, 120), 'rank_mingci_text': (170, 26), 'rank_trophy1': (48, 48),
         'rank_trophy2': (48, 48), 'rank_trophy3': (48, 48), 'story_name_box0': (760, 190),
         'story_name_box1': (760, 190), 'story_name_box2': (760, 190), 'story_role0': (180, 340),
         'story_role1': (180, 340), 'story_role2': (180, 340), 'story_role3': (180, 340),
         # level select, pre-race shop, championship and results
         'cover_setup_btn': (90, 56), 'cover_gift_btn': (90, 56), 'cover_more_btn': (90, 56),
         'cover_exit_btn': (90, 56), 'select_xing': (48, 48), 'combat_select/select_guankaxuanzhong_bg': (340, 84),
         'charge_mingci_text': (180, 40), 'charge_zhuangfan_text': (204, 40), 'charge_xing': (40, 40),
         'summary_xing2_bg': (72, 72), 'summary_guang4_tex': (100, 100), 'summary_chaoyue_bg': (520, 320),
         'summary_shibei_bg': (520, 320)}
# transparent margins (left, top, right, bottom) round the shape, where the code overlaps neighbours by them
PAD = {'jidi_chengjiu_btn': (24, 0, 0, 0), 'jidi_duobao_btn': (24, 0, 0, 0), 'jidi_huangjinsai_btn': (24, 0, 0, 0),
       'jidi_zhengbasai_btn': (0, 0, 20, 0), 'daily_huang_btn': (5, 5, 5, 5), 'daily_lan_btn': (5, 5, 5, 5),
       'daily_hei': (5, 5, 5, 5), 'daily_huang0_btn': (5, 5, 5, 5), 'daily_huang1_btn': (5, 5, 5, 5),
       'daily_huang2_btn': (5, 5, 5, 5), 'daily_lan2_btn': (5, 5, 5, 5), 'daily_hei2': (5, 5, 5, 5),
       'rank_cell_bg': (0, 5, 0, 4), 'rank_cell_self_bg': (0, 5, 0, 4), 'story_name_box0': (0, 0, 560, 150),
       'story_name_box1': (0, 0, 560, 150), 'story_name_box2': (0, 0, 560, 150)}
# where an image's word goes when the code draws on the rest of it: (x, y, width, height)
WORD_AT = {'jidi_jinbi_btn': (0, 0, 66, 62), 'jidi_jinbi_btn2': (0, 0, 66, 62), 'jidi_goumai_btn': (0, 0, 230, 30),
           'jidi_goumai_btn2': (0, 0, 230, 30), 'attach_fortunewheel_btn': (36, 0, 68, 104),
           'carport_engine_btn': (0, 0, 110, 60), 'carport_nitro_btn': (0, 0, 110, 60),
           'carport_wheel_btn': (0, 0, 110, 60), 'carport_drift_btn': (0, 0, 110, 60),
           'gift_bg': (607, 46, 82, 56),  # the mark of GiftType1's image-less close
           'charge_mingci_text': (84, 0, 96, 40), 'charge_zhuangfan_text': (124, 0, 80, 40)}
# images whose name misleads kind(): the blinking GO word of the start buttons, highlights, texts, backgrounds
KIND = {'jidi_kaisai': 'text', 'gift_huoqu': 'glow', 'teach_ingame_15': 'glow', 'carport_xuanzhong': 'panel',
        'remind_shoucidali': 'text', 'daily_yilingqu_text': 'text', 'story_name_box0': 'panel',
        'story_name_box1': 'panel', 'story_name_box2': 'panel', 'arch_blue': 'panel', 'arch_red': 'panel',
        'select_jiantou': 'button'}
# words where the name gives none or a wrong one
SAY = {'attach_fortunewheel_btn': 'WHEEL', 'jidi_14rmb': '14 RMB', 'carport_engine_btn': 'ENGINE',
       'carport_nitro_btn': 'NITRO', 'carport_wheel_btn': 'WHEEL', 'carport_shengji_btn': 'UPGRADE',
       'jifei_fuhao': 'RMB', 'remind_text': 'NEED GOLD', 'remind_text2s': 'PRICE 29 RMB',
       'remind_14_text2s': 'PRICE 14 RMB', 'gift_720000s_text': '720000 GOLD', 'luck_1_text': '1x', 'luck_4_text': '4x',
       'luck_tip': 'PICK A PRIZE', 'rank_ming_text': 'TH', 'rank_none_text': 'UNRANKED', 'rank_text1': '1ST',
       'rank_text2': '2ND', 'rank_text3': '3RD', 'luck_x_btn': 'X', 'daily_gou': 'OK', 'gift_bg': 'X',
       'carport_jiantou_tex': '+', **{'rank_tx%d' % i: 'FACE' for i in range(8)}}
# an animation's frame offset from its sprite, where the code's touch area is not centred on it
AM_AT = {'gift_29': (-19, -58), 'zunxiang': (-45, -58), 'teach_ingame_15': (-15, 34)}
# panels drawn over other text with no mask under them
SOLID = {'congr_bg'}
STATES = {}
# one texture, a region each for the animations played from it (ShowGameEndLayer: 0 win, 1 loss)
CELLS = {'game_success': ['WIN', 'LOSE']}
# buttons the code writes its own text on, backgrounds of cells it fills, and images it mirrors
NO_WORD = {'setup_btn', 'jidi_kaisai_btn', 'luck_lan_btn', 'luck_lv_btn', 'luck_lv2_btn', 'daily_huang_btn',
           'daily_lan_btn', 'daily_huang0_btn', 'daily_huang1_btn', 'daily_huang2_btn', 'daily_lan2_btn',
           'daily_coin_1', 'daily_coin_2', 'daily_coin_3', 'story_role0', 'story_role1', 'story_role2', 'story_role3'}


def image(path, atlases):
    out = os.path.join(ASSETS, path)
    stem = os.path.splitext(os.path.basename(path))[0].lower()
    if path in atlases or re.search(r'(shuzi|_num$|jinbi2_text|shoujia|shuxingzhi|rank_mingci_text|record_text)', stem):
        n = atlases.get(path, 11 if stem == 'record_text' else 10)
        w, h = FIXED.get(stem, (28 * n, 40))
        cell, size = w // n, min(30, h * 3 // 4, w // n * 4 // 3)
        glyphs = '0123456789:/.'[:n]
        args = ['-size', '%dx%d' % (cell * n, h), 'xc:none', '-font', FONT, '-pointsize', str(size), '-fill', '#ffd166',
                '-stroke', '#000000', '-strokewidth', '1', '-gravity', 'NorthWest']
        for i, g in enumerate(glyphs):
            args += ['-annotate', '+%d+%d' % (cell * i + (cell - size * 3 // 5) // 2, (h - size * 6 // 5) // 2), g]
        magick(args, out)
        return cell * n, h
    k = kind(path)
    w, h = FIXED.get('/'.join(path.split('/')[-2:])[:-4], FIXED.get(stem, SIZES[k]))
    if stem in CELLS:
        args = ['-size', '%dx%d' % (w * len(CELLS[stem]), h), 'xc:none']
        for i, txt in enumerate(CELLS[stem]):
            cx = w * i + w // 2
            args += ['-fill', PALETTE[i], '-draw', 'circle %d,%d %d,2' % (cx, h // 2, cx)] + text_args(
                w, h, txt, 22, at=(cx - w * len(CELLS[stem]) // 2, 0))
        magick(args, out)
        return w * len(CELLS[stem]), h
    txt = word(path)
    left, top, right, bottom = PAD.get(stem, (0, 0, 0, 0))
    if k == 'text':
        size = 26
        if stem in FIXED:  # the text fits the size the layout gives it
            size = min(26, h * 3 // 4, int(1.3 * w / max(1, len(txt))))
        else:
            w = max(w, 22 * len(txt) + 24)
        bx, by, bw, bh = WORD_AT.get(stem, (0, 0, w, h))
        if stem in WORD_AT:
            size = min(size, int(1.3 * bw / max(1, len(txt))))
        magick(['-size', '%dx%d' % (w, h), 'xc:none'] + text_args(w, h, txt, size, at=(bx + bw // 2 - w // 2, 0)), out)
    elif k == 'mask':  # plain black that lets what is under it show
        magick(['-size', '%dx%d' % (w, h), 'xc:none', '-fill', '#000000aa', '-draw',
                'rectangle %d,%d %d,%d' % (left, top, w - 1 - right, h - 1 - bottom)], out)
    elif k == 'screen':
        magick(['-size', '%dx%d' % (w, h), 'xc:#1d3557', '-fill', '#457b9d', '-draw',
                'rectangle 0,%d %d,%d' % (h - 60, w, h)], out)
    elif k in ('tex', 'bar') or path.endswith('.jpg'):
        magick(['-size', '%dx%d' % (w, h), 'xc:' + colour(path)], out)
    else:
        c = STATES.get(path, colour(path))
        shape = {'button': 'roundrectangle %d,%d %d,%d 14,14', 'panel': 'roundrectangle %d,%d %d,%d 18,18',
                 'glow': 'circle %d,%d %d,0', 'icon': 'circle %d,%d %d,2'}[k]
        if 'circle' in shape:
            shape = shape % (w // 2, h // 2, w // 2)
        else:
            shape = shape % (left, top, w - 1 - right, h - 1 - bottom)
        fill = '#1d3557' if stem in SOLID else c + ('aa' if k in ('panel', 'glow') else '')
        size = 26 if k == 'button' else 22 if k == 'icon' else 30
        bx, by, bw, bh = WORD_AT.get(stem, (left, top, w - left - right, h - top - bottom))
        # panels and glows are backgrounds: the code draws on them
        label = [] if k in ('glow', 'panel') and stem not in WORD_AT or stem in NO_WORD else text_args(
            w, h, txt, min(size, bh * 3 // 5, max(10, int(1.25 * bw / max(1, len(txt))))),
            at=(bx + bw // 2 - w // 2, by + bh // 2 - h // 2))
        magick(['-size', '%dx%d' % (w, h), 'xc:none', '-fill', fill, '-draw', shape] + label, out)
    return w, h


def pick_states(paths):
    """Names that differ only by a digit are states of one control: give each its own colour."""
    groups = {}
    for p in paths:
        groups.setdefault(re.sub(r'\d', '', p), []).append(p)
    for ps in groups.values():
        if len(ps) > 1:
            for i, p in enumerate(sorted(ps)):
                STATES[p] = PALETTE[i % len(PALETTE)]


def am(path, size):
    """Header, one image of a rect a cell (CELLS), for each rect a frame of it centred on the origin
    (or at AM_AT) at full alpha and one at half alpha, three animations, each playing both frames of
    its rect (the last rect for the rest), 10 ticks each (AnimationFile / AnimationFrame)."""
    n = len(CELLS.get(os.path.basename(path)[:-3], [0]))
    w, h = size[0] // n, size[1]
    x, y = AM_AT.get(os.path.basename(path)[:-3], (-w // 2, -h // 2))
    b = struct.pack('>iii', 100, 30, 10)
    name = os.path.basename(path).replace('.am', '.png').encode()
    b += struct.pack('>hH', 1, len(name)) + name + struct.pack('>?h', True, n)
    for r in range(n):
        b += struct.pack('>hhhh', w * r, 0, w, h)
    b += struct.pack('>h', 2 * n)
    for r in range(n):
        for alpha in (1.0, 0.5):
            b += struct.pack('>hhhhhh?ff?f', 1, 0, r, x, y, 0, False, 1.0, 1.0, False, alpha)
            b += struct.pack('>hhhhhhhh', 0, 0, 0, 0, 0, 0, 0, 0)
    b += struct.pack('>h', 3)  # callers start animations 0 to 2
    for a in range(3):
        b += struct.pack('>hh', 0, 2)
        for fid in (2 * min(a, n - 1), 2 * min(a, n - 1) + 1):
            b += struct.pack('>hh?f?fff', fid, 10, False, 0.0, False, 0.0, 0.0, 0.0)
    write(path, gzip.compress(b, mtime=0))


def write(path, data):
    out = os.path.join(ASSETS, path)
    os.makedirs(os.path.dirname(out), exist_ok=True)
    with open(out, 'wb') as f:
        f.write(data.encode() if isinstance(data, str) else data)


class Obj:
    """Wavefront text: named boxes and quads with texture coordinates."""

    def __init__(self):
        self.lines, self.n = [], 0

    def quad(self, name, a, b, c, d):
        if name:
            self.lines.append('o ' + name)
        for v in (a, b, c, d):
            self.lines.append('v %.2f %.2f %.2f' % v)
        self.lines += ['vt 0 0', 'vt 1 0', 'vt 1 1', 'vt 0 1']
        n = self.n
        self.lines.append('f %d/%d %d/%d %d/%d %d/%d' % (n + 1, n + 1, n + 2, n + 2, n + 3, n + 3, n + 4, n + 4))
        self.n += 4

    def box(self, name, x0, y0, z0, x1, y1, z1):
        self.lines.append('o ' + name)
        for a, b, c, d in [((x0, y0, z0), (x1, y0, z0), (x1, y1, z0), (x0, y1, z0)),
                           ((x0, y0, z1), (x1, y0, z1), (x1, y1, z1), (x0, y1, z1)),
                           ((x0, y0, z0), (x0, y0, z1), (x0, y1, z1), (x0, y1, z0)),
                           ((x1, y0, z0), (x1, y0, z1), (x1, y1, z1), (x1, y1, z0)),
                           ((x0, y0, z0), (x1, y0, z0), (x1, y0, z1), (x0, y0, z1)),
                           ((x0, y1, z0), (x1, y1, z0), (x1, y1, z1), (x0, y1, z1))]:
            self.quad(None, a, b, c, d)

    def save(self, path):
        write(path, '\n'.join(self.lines) + '\n')


def models(names):
    for car in make_data.CARS:
        o = Obj()  # y points down in jPCT: the body sits above the road at negative y
        o.box('car_body', -1.0, -1.3, -2.2, 1.0, -0.4, 2.2)
        o.box('car_wheel_front', -1.1, -0.8, 1.2, 1.1, 0.0, 1.8)
        o.box('car_wheel_rear', -1.1, -0.8, -1.8, 1.1, 0.0, -1.2)
        for i, z in enumerate((2.25, -2.25, -2.3)):
            o.quad('car_light_0%d' % i, (-0.8, -1.0, z), (0.8, -1.0, z), (0.8, -0.7, z), (-0.8, -0.7, z))
        o.save('model/car_%d.obj' % car[0])
    o = Obj()
    for i in range(1, 11):
        o.quad(str(i), (-0.5, -0.5, 0), (0.5, -0.5, 0), (0.5, 0.5, 0), (-0.5, 0.5, 0))
    o.save('model/rank_num.obj')
    o = Obj()
    o.quad('pad', (-3, -0.05, -2), (3, -0.05, -2), (3, -0.05, 2), (-3, -0.05, 2))
    o.save(make_data.SPEED_PAD[3])
    for path, parts in [('model/effect/car_effect_speed.obj', 'abcde'), ('model/effect/effect_fengxian.obj', 'abc')]:
        o = Obj()
        for k, n in enumerate(parts):
            x = 1.5 * k - 3
            o.quad(n, (x, -1, -6), (x + 0.3, -1, -6), (x + 0.3, -1, 2), (x, -1, 2))
        o.save(path)
    o = Obj()
    o.quad('floor', (-20, 0, -20), (20, 0, -20), (20, 0, 20), (-20, 0, 20))
    o.save('model/garage.obj')
    for prefix, ((points, arcs, lap), light, pads) in make_data.MAPS.items():
        o, half = Obj(), make_data.ROAD_WIDTH / 2 + 1
        for i, (x, y, z) in enumerate(points):
            nx, ny, nz = points[(i + 1) % len(points)]
            dx, dz = nx - x, nz - z
            ln = (dx * dx + dz * dz) ** 0.5 or 1
            sx, sz = -dz / ln * half, dx / ln * half
            o.quad('road_%d' % i, (x + sx, y, z + sz), (x - sx, y, z - sz), (nx - sx, ny, nz - sz), (nx + sx, ny, nz + sz))
            for side, k in (('l', 1), ('r', -1)):
                o.quad('weilan_%s%d' % (side, i), (x + k * sx, y, z + k * sz), (nx + k * sx, ny, nz + k * sz),
                       (nx + k * sx, ny - 1.5, nz + k * sz), (x + k * sx, y - 1.5, z + k * sz))
        write('model/map/%s.json' % prefix, json.dumps([{'tex': 'road', 'img': 'road.jpg'},
                                                          {'tex': 'weilan', 'img': 'weilan.png'}]))
        o.save('model/map/%s.obj' % prefix)
        magick(['-size', '64x64', 'xc:#4a4e69', '-fill', '#f2e9e4', '-draw', 'rectangle 30,0 34,63'],
               os.path.join(ASSETS, 'model/map/%s/road.jpg' % prefix))
        magick(['-size', '64x16', 'xc:#e63946'], os.path.join(ASSETS, 'model/map/%s/weilan.png' % prefix))
    for path in names:  # any other model: one box named after its file
        if path.endswith('.obj') and not os.path.exists(os.path.join(ASSETS, path)):
            o = Obj()
            o.box(os.path.basename(path)[:-4], -0.8, -1.6, -0.8, 0.8, 0.0, 0.8)
            o.save(path)


def hud():
    """The race HUD: every frame name the code draws, packed in rows; each of the four textures
    holds all of them, so a frame shows whichever texture it is drawn from."""
    names = set()
    for f in JAVA:
        s = open(f, encoding='utf-8').read()
        if 'BlitDataCache' not in s and 'SAnim' not in s and 'GameViewUI' not in s:
            continue
        names.update(re.findall(r'"((?:game|jingshi)\w*\.png)"', s))
        for fam in re.findall(r'"((?:game|jingshi)\w*_)"\s*\+', s):
            names.update('%s%d.png' % (fam, i) for i in range(13))
    frames, x, y, row = [], 0, 0, 0
    args = ['-size', '1024x1024', 'xc:none', '-font', FONT, '-stroke', '#000000', '-strokewidth', '1']
    for n in sorted(names):
        stem = n[:-4]
        m = re.match(r'.*_(\d+)$', stem)
        if m and not stem.endswith(('_btn0', '_btn1')):
            w, h, txt = 30, 40, '0123456789:;<'[int(m.group(1))] if int(m.group(1)) < 13 else '?'
        elif '_btn' in stem:
            w, h, txt = 100, 100, word(n)
        else:
            w, h, txt = 200, 60, word(n) if 'bg' not in stem else ''
        size = HUD_SIZES.get(stem, HUD_SIZES.get(stem.rstrip('0123456789'), ()))
        w, h = size[:2] or (w, h)
        if len(size) > 2:
            m, txt = None, size[2]
        if x + w > 1024:
            x, y, row = 0, y + row + 2, 0
        c = STATES.get(n, colour(n)) if '_btn' in stem or not txt else None
        if c:
            args += ['-fill', c + 'cc', '-draw', 'roundrectangle %d,%d %d,%d 10,10' % (x, y, x + w - 1, y + h - 1)]
        if txt:  # a digit glyph fills its cell; a word fits in its frame
            pt = min(30, h * 3 // 4, w * 7 // 5) if m else min(24, 160 // len(txt), 13 * (w - 8) // (10 * len(txt)))
            args += ['-fill', '#ffd166' if m else 'white', '-pointsize', str(pt), '-draw', "text %d,%d '%s'" % (
                x + (max(1, (w - pt * 7 // 10) // 2) if m else 4), y + h * 3 // 4, txt.replace("'", ''))]
        frames.append({'filename': n, 'frame': {'x': x, 'y': y, 'w': w, 'h': h}})
        x, row = x + w + 2, max(row, h)
    for tex in HUD:
        magick(args, os.path.join(ASSETS, tex + '.png'))
        write(tex + '.json', json.dumps({'frames': frames}, separators=(',', ':')))


def sounds(paths):
    silent = subprocess.run(['oggenc', '-Q', '-s', '1', '-r', '-B', '16', '-C', '1', '-R', '8000', '-o', '-', '-'],
                            input=bytes(1600), capture_output=True, check=True).stdout
    for p in paths:
        write(p, silent)


def main():
    names, consts, atlases = java_strings()
    names |= data_names()
    # bare .png names are HUD frames (hud()) or unused engine samples
    names = {n for n in names if '/' in n and not n.startswith('data/') and not n.endswith('/')}
    images = sorted(n for n in names if n.endswith(('.png', '.jpg')) and not n.startswith(tuple(HUD)))
    pick_states(images)
    sizes = {}
    for p in images:
        sizes[p] = image(p, atlases)
    for f in JAVA:  # an animation's rect is the size of the image its caller pairs with it
        for stmt in open(f, encoding='utf-8').read().split(';'):
            refs = re.findall(r'"([^"]+\.am)"|(?:\.|\b)([A-Z][A-Z0-9_]+)\b', stmt)
            ams = [a or consts.get(c, '') for a, c in refs]
            ams = [a for a in ams if a.endswith('.am')]
            pngs = [consts.get(c, '') for a, c in refs] + re.findall(r'"([^"]+\.png)"', stmt)
            pngs = [p for p in pngs if p in sizes]
            for a in ams:
                names.add(a)
                if pngs:
                    sizes.setdefault(a, sizes[pngs[0]])
    for a in sorted(n for n in names if n.endswith('.am')):  # else the image beside it
        am(a, sizes.get(a, sizes.get(a[:-3] + '.png', (128, 128))))
    models(names)
    hud()
    sounds(sorted(n for n in names if n.endswith('.ogg')))
    missing = sorted(n for n in names if not os.path.exists(os.path.join(ASSETS, n)))
    print(len(names), 'names;', 'missing:', missing)


if __name__ == '__main__':
    main()
