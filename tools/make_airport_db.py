#!/usr/bin/env python3
"""Writes src/main/assets/airport_db.db (Room file of model/AirportDetailsMain: one row, id 1, whose
airports column is the JSON list of AirportDetails) and airport_light.json from the records below.
Alt is in feet; ICAO2 is the ICAO region prefix of the ICAO code. Run: python3 tools/make_airport_db.py"""
import json, os, sqlite3

W = 'https://en.wikipedia.org/wiki/'
# IATA, ICAO, ICAO2, Name, City, Country, Lat, Lng, Alt (ft), time zone, website, Wikipedia title, VIP lounge
A = [
    ('SVO', 'UUEE', 'UU', 'Sheremetyevo International Airport', 'Moscow', 'Russia', '55.9726', '37.4146', '630', 'Europe/Moscow', 'https://www.svo.aero/en/main', 'Sheremetyevo_International_Airport', 'https://www.svo.aero/en/vip'),
    ('DME', 'UUDD', 'UU', 'Domodedovo International Airport', 'Moscow', 'Russia', '55.4086', '37.9061', '588', 'Europe/Moscow', 'https://www.dme.ru/en/', 'Domodedovo_International_Airport', ''),
    ('VKO', 'UUWW', 'UU', 'Vnukovo International Airport', 'Moscow', 'Russia', '55.5915', '37.2615', '685', 'Europe/Moscow', 'https://www.vnukovo.ru/en/', 'Vnukovo_International_Airport', ''),
    ('LED', 'ULLI', 'UL', 'Pulkovo Airport', 'Saint Petersburg', 'Russia', '59.8003', '30.2625', '78', 'Europe/Moscow', 'https://pulkovoairport.ru/en/', 'Pulkovo_Airport', ''),
    ('FRA', 'EDDF', 'ED', 'Frankfurt Airport', 'Frankfurt', 'Germany', '50.0333', '8.5706', '364', 'Europe/Berlin', 'https://www.frankfurt-airport.com/en.html', 'Frankfurt_Airport', ''),
    ('LHR', 'EGLL', 'EG', 'Heathrow Airport', 'London', 'United Kingdom', '51.4775', '-0.4614', '83', 'Europe/London', 'https://www.heathrow.com/', 'Heathrow_Airport', 'https://www.heathrow.com/vip'),
    ('CDG', 'LFPG', 'LF', 'Paris Charles de Gaulle Airport', 'Paris', 'France', '49.0097', '2.5478', '392', 'Europe/Paris', 'https://www.parisaeroport.fr/en', 'Charles_de_Gaulle_Airport', ''),
    ('JFK', 'KJFK', 'K', 'John F. Kennedy International Airport', 'New York', 'United States', '40.6397', '-73.7789', '13', 'America/New_York', 'https://www.jfkairport.com/', 'John_F._Kennedy_International_Airport', ''),
    ('DXB', 'OMDB', 'OM', 'Dubai International Airport', 'Dubai', 'United Arab Emirates', '25.2528', '55.3644', '62', 'Asia/Dubai', 'https://www.dubaiairports.ae/', 'Dubai_International_Airport', ''),
    ('IST', 'LTFM', 'LT', 'Istanbul Airport', 'Istanbul', 'Turkey', '41.2753', '28.7519', '325', 'Europe/Istanbul', 'https://www.istairport.com/en', 'Istanbul_Airport', ''),
    ('AMS', 'EHAM', 'EH', 'Amsterdam Airport Schiphol', 'Amsterdam', 'Netherlands', '52.3081', '4.7642', '-11', 'Europe/Amsterdam', 'https://www.schiphol.nl/en/', 'Amsterdam_Airport_Schiphol', ''),
    ('FCO', 'LIRF', 'LI', 'Leonardo da Vinci-Fiumicino Airport', 'Rome', 'Italy', '41.8003', '12.2389', '13', 'Europe/Rome', 'https://www.adr.it/', 'Fiumicino_Airport', ''),
]
full = [dict(Vip=v, Name=n, Lng=lg, IATA=i, Alt=al, ICAO=ic, Web=w, Url='http://localhost:8089/time/' + z,
             Lat=la, Cou=co, City=c, Wik=W + wk, ICAO2=i2)
        for i, ic, i2, n, c, co, la, lg, al, z, w, wk, v in A]

out = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
db = os.path.join(out, 'airport_db.db')
if os.path.exists(db):
    os.remove(db)
con = sqlite3.connect(db)
# Room 2.4.2's DDL for the entity; no room_master_table, so Room checks the schema on first open.
con.execute('CREATE TABLE IF NOT EXISTS `airport_details_main` (`id` INTEGER NOT NULL, `airports` TEXT, PRIMARY KEY(`id`))')
con.execute('INSERT INTO airport_details_main (id, airports) VALUES (?, ?)', (1, json.dumps(full, separators=(',', ':'))))
con.execute('PRAGMA user_version = 1')
con.commit()
con.close()

light = ',\n'.join(json.dumps(dict(Lat=a[6], Lng=a[7], City=a[4], IATA=a[0], Name=a[3]), separators=(',', ':')) for a in A)
with open(os.path.join(out, 'airport_light.json'), 'w') as f:
    f.write('{"airports":[\n' + light + '\n]}\n')
