package im.zego.minigameengine;

public enum ZegoGameLanguage {
    af,     // 南非荷兰语 ——— Afrikaans
    am,     // 阿姆哈拉语 ——— Amharic
    ar,     // 阿拉伯语 ——— Arabic
    as,     // 阿萨姆语 ——— Assamese
    az,     // 阿塞拜疆语 ——— Azeri
    ba,     // 巴什克尔语 ——— Bashkir
    be,     // 白俄罗斯语 ——— Belarusian
    bem,    // 班巴语 ——— ChiBemba
    bg,     // 保加利亚语 ——— Bulgarian
    bi,     // 比斯拉马语 ——— Bislama
    bn,     // 孟加拉语 ——— Bengali
    bo,     // 藏语 ——— Tibetan
    bs,     // 波斯尼亚语 ——— Bosnian
    ca,     // 加泰罗尼亚语 ——— Catalan
    ceb,    // 宿雾语 ——— Cebuano
    co,     // 科西嘉语 ——— Corsican
    crs,    // 塞舌尔克里奥尔语 ——— Seselwa Creole French
    cs,     // 捷克语 ——— Czech
    cy,     // 威尔士语 ——— Welsh
    da,     // 丹麦语 ——— Danish
    de,     // 德语 ——— German
    ee,     // 埃维语 ——— Ewe
    dv,     // 迪维希语 ——— Dhivehi
    el,     // 希腊语 ——— Greek
    en,     // 英语 ——— English
    eo,     // 世界语 ——— Esperanto
    es,     // 西班牙语 ——— Spanish
    et,     // 爱沙尼亚语 ——— Estonian
    eu,     // 巴斯克 ——— Basque
    fa,     // 波斯语 ——— Persian
    fi,     // 芬兰语 ——— Finnish
    fil,    // 菲律宾语 ——— Tagalog
    fj,     // 斐济语 ——— Fijian
    fo,     // 法罗语 ——— Faeroese
    fr,     // 法语 ——— French
    fy,     // 弗里西亚语 ——— West Frisian
    ga,     // 爱尔兰语 ——— Irish
    gd,     // 盖尔语 ——— Scots Gaelic
    gl,     // 加利西亚语 ——— Galician
    gu,     // 古吉拉特语 ——— Gujarati
    ha,     // 豪萨语 ——— Hausa
    haw,    // 夏威夷语 ——— Hawaiian
    he,     // 希伯来语 ——— Hebrew
    hi,     // 北印度语 ——— Hindi
    hr,     // 克罗地亚语 ——— Croatian
    hsb,    // 上塞尔维亚语 ——— Upper Sorbian
    ht,     // 海地语 ——— Haitian Creole
    hu,     // 匈牙利语 ——— Hungarian
    hy,     // 亚美尼亚语 ——— Armenian
    id,     // 印度尼西亚语 ——— Indonesian
    ig,     // 伊博语 ——— Igbo
    ikt,    // 因纽纳克图恩语 ——— Inuinnaqtun
    is,     // 冰岛语 ——— Icelandic
    it,     // 意大利语 ——— Italian
    iu,     // 因纽特语 ——— Inuktitut
    ja,     // 日语 ——— Japanese
    jv,     // 爪哇语 ——— Javanese
    ka,     // 格鲁吉亚语 ——— Georgian
    kek,    // 凯克奇语 ——— Kekchi
    kg,     // 刚果语 ——— Kongo
    kk,     // 哈萨克语 ——— Kazakh
    km,     // 高棉语 ——— Khmer
    kmr,    // 库尔德北部语 ——— Northern Kurdish
    kn,     // 卡纳达语 ——— Kannada
    ko,     // 韩语 ——— Korean
    ku,     // 库尔德语 ——— Kurdish
    ky,     // 柯尔克孜语 ——— Kyrgyz
    la,     // 拉丁语 ——— Latin
    lb,     // 卢森堡语 ——— Letzeburgesch
    lg,     // 卢干达语 ——— Luganda
    ln,     // 林加拉语 ——— Lingala
    lo,     // 老挝语 ——— Lao
    lt,     // 立陶宛语 ——— Lithuanian
    lv,     // 拉托维亚语 ——— Latvian
    mg,     // 马拉加斯语 ——— Malagasy
    mhr,    // 马里语 ——— Mari
    mi,     // 毛利语 ——— Maori
    mk,     // 马其顿语 ——— Macedonian
    ml,     // 马拉雅拉姆 ——— Malayalam
    mn,     // 蒙古语 ——— Mongolian
    mr,     // 马拉提语 ——— Marathi
    mrj,    // 草原马里语 ——— Hill Mari
    ms,     // 马来语 ——— Malay
    mt,     // 马耳他语 ——— Maltese
    my,     // 缅甸语 ——— Burmese
    nb,     // 书面挪威语 ——— Norwegian (Bokmål)
    ne,     // 尼泊尔语 ——— Nepali
    nl,     // 荷兰语 ——— Dutch
    no,     // 挪威语 ——— Norwegian
    ny,     // 尼扬贾语 ——— Nyanja
    om,     // 阿芳欧罗莫语 ——— Oromo
    or,     // 奥里亚语 ——— Oriya
    os,     // 俄塞梯语 ——— Ossetian
    otq,    // 克雷塔罗奥托米语 ——— Otomi (Querétaro)
    pa,     // 旁遮普语 ——— Punjabi
    pap,    // 帕皮阿门托 ——— Papiamento
    pl,     // 波兰语 ——— Polish
    prs,    // 达瑞语 ——— Dari
    ps,     // 普什土语 ——— Pashto
    pt,     // 葡萄牙语 ——— Portuguese
    rn,     // 基隆迪语 ——— Kirundi
    ro,     // 罗马尼亚语 ——— Romanian
    ru,     // 俄罗斯语 ——— Russian
    rw,     // 卢旺达语 ——— Kinyarwanda
    sd,     // 信德语 ——— Sindhi
    sg,     // 桑戈语 ——— Sango
    si,     // 斯里兰卡语 ——— Sinhala
    sk,     // 斯洛伐克语 ——— Slovak
    sl,     // 斯洛文尼亚语 ——— Slovenian
    sm,     // 萨摩亚语 ——— Samoan
    sn,     // 修纳语 ——— Shona
    so,     // 索马里语 ——— Somali
    sq,     // 阿尔巴尼亚语 ——— Albanian
    sr,     // 塞尔维亚语 ——— Serbian
    st,     // 塞索托语 ——— Southern Sotho
    su,     // 巽他语 ——— Sundanese
    sv,     // 瑞典语 ——— Swedish
    sw,     // 斯瓦希里语 ——— Swahili
    ta,     // 泰米尔语 ——— Tamil
    te,     // 泰卢固语 ——— Telugu
    tg,     // 塔吉克语 ——— Tajik
    tn,     // 茨瓦纳语 ——— Setswana
    th,     // 泰国语 ——— Thai
    ti,     // 提格利尼亚语 ——— Tigrinya
    tig,    // 提格雷语 ——— Tigre
    tk,     // 土库曼语 ——— Turkmen
    tlh,    // 克林贡语 ——— Klingon
    to,     // 汤加语 ——— Tonga
    tpi,    // 托克皮辛语 ——— Tok Pisin
    tr,     // 土耳其语 ——— Turkish
    ts,     // 宗加语 ——— Tsonga
    tt,     // 塔塔尔语 ——— Tatar
    tw,     // 特威语 ——— Twi
    ty,     // 塔希堤语 ——— Tahitian
    udm,    // 乌德穆尔特语 ——— Udmurt
    uk,     // 乌克兰语 ——— Ukrainian
    ur,     // 乌尔都语 ——— Urdu
    uz,     // 乌兹贝克语 ——— Uzbek
    vi,     // 越南语 ——— Vietnamese
    war,    // 瓦瑞语 ——— Waray
    xh,     // 加萨语 ——— Xhosa
    yi,     // 依地语 ——— Yiddish
    yo,     // 约鲁巴文 ——— Yoruba
    yua,    // 尤卡特克玛雅语 ——— Yucatec Maya
    yue,    // 粤语 ——— Cantonese
    zh_CN,  // 简体中文 ——— Chinese
    zh_TW,  // 繁体中文 ——— Chinese
    zu,     // 祖鲁语 ——— Zulu
}
