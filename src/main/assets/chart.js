// The chart pages' shared script: plain tables and bars of the figures that a screen pushes in.
var NO_DATA = '暂无数据';

function esc(v) {
    return String(v).replace(/[&<>"]/g, function (c) {
        return {'&': '&amp;', '<': '&lt;', '>': '&gt;', '"': '&quot;'}[c];
    });
}

function isRecord(v) {
    return v !== null && typeof v === 'object' && !Array.isArray(v);
}

function show(html) {
    document.getElementById('chart').innerHTML = html || NO_DATA;
}

// Any value as plain tables: a list of records as rows with their fields as columns, an object as
// name/value rows.
function table(v) {
    var h = '', keys = [], i, k;
    if (v === null || v === undefined) return '';
    if (Array.isArray(v)) {
        if (!v.length || !isRecord(v[0])) return esc(v.join('、'));
        for (i = 0; i < v.length; i++) for (k in v[i]) if (keys.indexOf(k) < 0) keys.push(k);
        for (k = 0; k < keys.length; k++) h += '<th>' + esc(keys[k]) + '</th>';
        h = '<tr>' + h + '</tr>';
        for (i = 0; i < v.length; i++) {
            h += '<tr>';
            for (k = 0; k < keys.length; k++) h += '<td>' + table(v[i][keys[k]]) + '</td>';
            h += '</tr>';
        }
        return '<table>' + h + '</table>';
    }
    if (isRecord(v)) {
        for (k in v) h += '<tr><th>' + esc(k) + '</th><td>' + table(v[k]) + '</td></tr>';
        return h ? '<table>' + h + '</table>' : '';
    }
    return esc(v);
}

function isNum(v) {
    return (typeof v === 'number' || typeof v === 'string') && v !== '' && !isNaN(Number(v));
}

function allNum(a) {
    for (var i = 0; i < a.length; i++) if (!isNum(a[i])) return false;
    return a.length > 0;
}

// Reads the pushed value as columns: every array of numbers is a series (named by its key); the
// array named time/date/day/month/hour/name/label (or else the first array of other values) holds
// the labels. A list of records ([{time: '8时', people: 12}, ...]) is read field by field the same
// way.
function readColumns(obj) {
    var cols = [], labels = null, series = [], k, f, i, v;
    if (Array.isArray(obj)) obj = {value: obj};
    for (k in obj) {
        v = obj[k];
        if (!Array.isArray(v)) continue;
        if (v.length && isRecord(v[0])) {
            for (f in v[0]) cols.push({name: f, values: v.map(function (r) { return r[f]; })});
        } else {
            cols.push({name: k, values: v});
        }
    }
    for (i = 0; i < cols.length; i++) {
        var c = cols[i];
        var named = ['time', 'date', 'day', 'month', 'hour', 'name', 'label']
            .indexOf(c.name.toLowerCase().replace(/s$/, '')) >= 0;
        if (!labels && (named || !allNum(c.values))) labels = c.values;
        else if (allNum(c.values)) series.push(c);
    }
    return {labels: labels, series: series};
}

// n labels: the pushed ones, else first, first+1, ... followed by unit.
function labelsFor(cols, n, unit, first) {
    var out = [];
    for (var i = 0; i < n; i++) {
        out.push(cols.labels && cols.labels[i] !== undefined ? cols.labels[i] : (first + i) + unit);
    }
    return out;
}

// One row per value: its label, a bar as long as the value against the largest one, the value.
function bars(labels, values) {
    var max = 0, h = '', i, w;
    for (i = 0; i < values.length; i++) max = Math.max(max, Number(values[i]));
    for (i = 0; i < values.length; i++) {
        w = max > 0 ? Math.max(0, Math.round(Number(values[i]) * 100 / max)) : 0;
        h += '<tr><td>' + esc(labels[i]) + '</td><td class="bar"><div style="width:' + w + '%"></div></td>'
            + '<td class="num">' + esc(values[i]) + '</td></tr>';
    }
    return h ? '<table>' + h + '</table>' : NO_DATA;
}

// The series named name, else the index-th one.
function pickSeries(cols, name, index) {
    for (var i = 0; i < cols.series.length; i++) if (cols.series[i].name === name) return cols.series[i];
    return cols.series[index] || null;
}

// Everything pushed: each series as bars (titled when there are several), else the object's
// number fields as bars named by the field, else plain tables.
function showAll(data, unit) {
    var cols = readColumns(data), h = '', i, s, l = [], v = [], k;
    for (i = 0; i < cols.series.length; i++) {
        s = cols.series[i];
        if (cols.series.length > 1) h += '<h3>' + esc(s.name) + '</h3>';
        h += bars(labelsFor(cols, s.values.length, unit, 1), s.values);
    }
    if (!h && isRecord(data)) {
        for (k in data) if (isNum(data[k])) { l.push(k); v.push(data[k]); }
        if (l.length) h = bars(l, v);
    }
    show(h || table(data));
}

// The day or month a label stands for: its last number ("2024-05-17" 17, "3月" 3), else fallback.
function numberIn(label, fallback) {
    var m = String(label).match(/(\d+)\D*$/);
    return m ? Number(m[1]) : fallback;
}

// The series' bars for the labels whose day/month lies in r = [from, to].
function rangeBars(cols, s, r, unit) {
    var labels = labelsFor(cols, s.values.length, unit, 1), l = [], v = [];
    for (var i = 0; i < labels.length; i++) {
        var n = numberIn(labels[i], i + 1);
        if (n >= r[0] && n <= r[1]) {
            l.push(labels[i]);
            v.push(s.values[i]);
        }
    }
    return bars(l, v);
}
